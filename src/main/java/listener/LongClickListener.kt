/*
 * Long-press handler bound to one file of a PrivacyAdapter. It looks the file up by equality in
 * dataFiles on every press, so the index matches the list as it stands at press time.
 */
package listener

import android.view.View
import com.ralterix.hidden.ui.adapter.PrivacyAdapter
import java.io.File

/**
 * A long press on a file row of [PrivacyAdapter] (kind 3): outside select mode it starts select mode
 * with this file selected, then hands the file and its index in dataFiles to longClickListener.
 */
class LongClickListener(
    val kind: Int,
    val adapter: PrivacyAdapter,
    val file: File,
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        // indexOf gives -1 when the file is no longer in dataFiles, and that -1 is passed on as
        // is.
        val index = adapter.dataFiles.indexOf(file)
        if (!adapter.isSelectMode) adapter.updateSelection(index, true)
        adapter.longClickListener?.invoke(file, index)
        // Returning true marks the long press as consumed, so no click follows it.
        return true
    }
}
