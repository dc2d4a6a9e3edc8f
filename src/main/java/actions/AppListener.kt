/*
 * Forwards a grid item's delete click to MainFragment by position only; the clicked item itself is
 * not used.
 */
package actions

import com.ralterix.hidden.model.AppItem
import com.ralterix.hidden.ui.main.MainFragment
import listener.ClickListener

/** The main grid's delete button: asks to confirm removing the app at that position. */
class AppListener(private val fragment: MainFragment) : ClickListener {

    override fun invoke(item: AppItem, position: Int) {
        fragment.confirmUninstall(position)
    }
}
