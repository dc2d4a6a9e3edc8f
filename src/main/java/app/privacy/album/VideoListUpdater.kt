package app.privacy.album

import extensions.visible
import com.ralterix.hidden.ui.privacy.PrivateVideoActivity
import java.io.File

class VideoListUpdater(private val list: ArrayList<File>?, private val activity: PrivateVideoActivity) {

    fun update() {
        // A null list is treated the same as an empty one, and setData below gets an empty list
        // for it.
        if (list.isNullOrEmpty()) {
            activity.showEmptyState()
        } else {
            activity.mDataBinding.tvSelect.visible()
            activity.mDataBinding.llImportNow.visible()
            activity.adapter?.emptyView = null
        }
        activity.adapter?.setData(list ?: arrayListOf())
    }
}
