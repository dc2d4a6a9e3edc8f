package app.privacy.album

import com.ralterix.hidden.ui.privacy.PrivateVideoActivity
import java.io.File

class VideoListUpdater(private val list: ArrayList<File>?, private val activity: PrivateVideoActivity) {

    fun update() {
        // A null list is treated the same as an empty one, but setData below still receives it as
        // given, null included.
        if (list.isNullOrEmpty()) {
            PrivateVideoActivity.launcher
            activity.showEmptyState()
        } else {
            activity.mDataBinding.tvSelect.visible()
            activity.mDataBinding.llImportNow.visible()
            activity.adapter?.setEmptyView(null)
        }
        activity.adapter?.setData(list)
    }
}
