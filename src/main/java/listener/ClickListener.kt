/*
 * Because this is a fun interface, a lambda taking the item and its position can be passed
 * directly.
 */
package listener

import com.ralterix.hidden.model.AppItem

/** Hears a click on an app-grid item's delete button: the item and its position. */
fun interface ClickListener {
    fun invoke(item: AppItem, position: Int)
}
