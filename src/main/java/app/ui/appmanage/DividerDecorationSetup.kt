/*
 * Applies grid divider settings to a decoration. Kind 0 uses setDivider(10), and every other kind
 * uses setDivider(8).
 */
package app.ui.appmanage

import com.ralterix.hidden.extensions.DefaultDecoration
import app.divider.DividerStyle

class DividerDecorationSetup(
    val kind: Int,
) : (DefaultDecoration) -> Unit {

    fun configure(decoration: DefaultDecoration) = when (kind) {
        0 -> {
            decoration.setDivider(10)
            decoration.orientation = DividerStyle.GRID
        }
        else -> {
            decoration.setDivider(8)
            decoration.orientation = DividerStyle.GRID
        }
    }

    override fun invoke(decoration: DefaultDecoration) {
        configure(decoration)
    }

    companion object {
        /**
         * Shared instance built with kind 1, so it takes the else branch: setDivider(8) with GRID
         * orientation.
         */
        val INSTANCE = DividerDecorationSetup(kind = 1)
    }
}
