// Stand-in for the payment service VipActivity pays through (not to be had here): it takes no
// payment and answers unpaid; only a test's own call setting `answer` changes that.
package billing

import android.app.Activity

object Billing {
    /** What pay answers: false (unpaid) unless a test sets it. */
    @JvmStatic
    var answer = false

    fun pay(activity: Activity, onResult: (paid: Boolean) -> Unit) {
        onResult(answer)
    }
}
