/*
 * Accepts an ad and does nothing, for callers that need a handler.
 */
package app.ui.appmanage

import com.ralterix.hidden.model.AdWrapper

object AdNoopHandler : (AdWrapper) -> Unit {
    override fun invoke(ad: AdWrapper) = Unit
}
