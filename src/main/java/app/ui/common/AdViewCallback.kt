/*
 * One callback class serves two unrelated uses, chosen by kind. primary and secondary are untyped,
 * so the caller must pass the types that its kind expects.
 */
package app.ui.common

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralterix.hidden.model.AppItem

/**
 * kind 3: no ad came for the grid's ad row (primary the adapter, secondary the row), so the row goes.
 * kinds 9 and 10: the saved-password dialog was confirmed, so the password screen (primary) closes.
 */
@Suppress("UNCHECKED_CAST")
class AdViewCallback(private val kind: Int, private val primary: Any, private val secondary: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Any kind other than 3 casts primary to Activity; a wrong type throws
            // ClassCastException.
            3 -> (primary as BaseQuickAdapter<AppItem, *>).remove(secondary as AppItem)
            else -> (primary as Activity).finish()
        }
    }
}
