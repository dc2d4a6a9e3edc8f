/*
 * Shows either the select and import-now views or the empty view, depending on whether the scanned
 * list has files. It then gives the adapter the list, with null replaced by an empty one.
 */
package app.privacy.album

import com.ralterix.hidden.ui.privacy.PrivateAlbumActivity
import extensions.visible
import java.io.File

/**
 * Updates the private photo grid on the main thread.
 */
class PhotoListUpdate(
    private val photos: ArrayList<File>?,
    private val activity: PrivateAlbumActivity
) {
    fun update() {
        if (photos != null && photos.isNotEmpty()) {
            val tvSelect = activity.mDataBinding.tvSelect
            tvSelect.visible()
            val llImportNow = activity.mDataBinding.llImportNow
            llImportNow.visible()
            val adapter = activity.adapter
            if (adapter != null) adapter.emptyView = null
        } else {
            // Null and empty lists both end here.
            activity.showEmptyView()
        }
        val adapter = activity.adapter
        if (adapter != null) adapter.setData(photos ?: arrayListOf())
    }
}
