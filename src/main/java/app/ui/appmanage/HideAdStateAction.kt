/*
 * Clears the ad from the AdBean, stops loading and marks it hidden.
 */
package app.ui.appmanage

import com.ralterix.hidden.model.AdBean

class HideAdStateAction(
    val state: AdBean,
) : () -> Unit {

    override fun invoke() {
        state.ad        = null
        state.isLoading = false
        state.isHidden  = true
    }
}
