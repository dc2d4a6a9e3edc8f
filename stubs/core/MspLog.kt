// Stand-in for the payment SDK's MspLog (the SDK behind msp.request.MspRequestBuilder is not rebuilt).
package core

import android.util.Log

object MspLog {
    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun printException(error: Throwable) {
        Log.w("mspl", error)
    }
}
