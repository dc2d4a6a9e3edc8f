/*
 * Lets a RecyclerView add a configured DefaultDecoration in one chained call.
 */
package app.divider

import androidx.recyclerview.widget.RecyclerView
import com.ralterix.hidden.extensions.DefaultDecoration

/** Where a DefaultDecoration puts its spacing. */
enum class DividerStyle { GRID }

/** Adds a DefaultDecoration set up by [block] to this list. */
fun RecyclerView.divider(block: DefaultDecoration.() -> Unit): RecyclerView {
    val decoration = DefaultDecoration(context)
    decoration.block()
    // Calling this twice stacks two decorations, since nothing removes an earlier one.
    addItemDecoration(decoration)
    return this
}
