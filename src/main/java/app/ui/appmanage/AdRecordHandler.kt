/*
 * Stores the delivered ad in the AdBean, sets isLoaded and clears isLoading. Both Int arguments
 * are unused.
 */
package app.ui.appmanage

import com.ralterix.hidden.model.AdBean
import com.ralterix.hidden.model.AdWrapper

class AdRecordHandler(
    val state: AdBean,
) : (AdWrapper, Int, Int) -> Unit {

    override fun invoke(p1: AdWrapper, p2: Int, p3: Int) {
        state.ad      = p1
        state.isLoaded  = true
        state.isLoading = false
    }
}
