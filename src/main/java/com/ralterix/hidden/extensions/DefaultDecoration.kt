/*
 * Gives each list item spacing on all four sides, so the gaps between neighbours add up to the
 * configured width.
 */
package com.ralterix.hidden.extensions

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.divider.DividerStyle

/** Spacing between a list's items: [setDivider] gives the width in pixels, [orientation] where it goes. */
class DefaultDecoration(val context: Context) : RecyclerView.ItemDecoration() {

    private var width = 1

    var orientation = DividerStyle.GRID

    fun setDivider(width: Int) {
        this.width = width
    }

    /**
     * With width 5, half is 2, so left and top get 2 and right and bottom get 3; one item's 3 plus
     * its neighbour's 2 make 5.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // GRID: half the width on each side, so neighbouring items are one width apart
        val half = width / 2
        outRect.set(half, half, width - half, width - half)
    }
}
