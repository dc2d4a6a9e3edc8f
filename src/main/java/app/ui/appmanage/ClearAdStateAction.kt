/*
 * Drops the stored ad, clears isLoading and sets isHidden, so the AdBean ends hidden with no ad.
 */
package app.ui.appmanage

import com.ralterix.hidden.model.AdBean

class ClearAdStateAction(
    val state: AdBean,
) : () -> Unit {

    override fun invoke() {
        state.ad        = null
        state.isLoading = false
        state.isHidden  = true
    }
}
