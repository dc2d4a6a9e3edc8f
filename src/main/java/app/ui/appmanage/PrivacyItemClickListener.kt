/*
 * Click handler for a privacy list item.
 */
package app.ui.appmanage

import android.view.View
import com.ralterix.hidden.ui.adapter.PrivacyAdapter
import java.io.File

class PrivacyItemClickListener(
    val adapter: PrivacyAdapter,
    val position: Int,
    val file: File,
) : (View) -> Unit {

    override fun invoke(view: View) {
        // In select mode a click toggles this position in selectedPositions, reports the new count
        // and redraws the row. For example, with {1, 3} selected, a click on 3 leaves {1} and
        // reports 1. Outside select mode the file and its index in dataFiles go to
        // itemClickListener, which must be set.
        if (adapter.isSelectMode) {
            val positions = adapter.selectedPositions
            if (position in positions) {
                positions.remove(position)
            } else {
                positions.add(position)
            }
            adapter.selectionCallback?.onSelectedCountChanged(positions.size)
            adapter.notifyItemChanged(position)
        } else {
            adapter.itemClickListener!!.invoke(file, adapter.dataFiles.indexOf(file))
        }
    }
}
