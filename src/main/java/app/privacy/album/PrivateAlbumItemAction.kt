/*
 * Handles a tap on an album item, given its file and position. Case 0 opens a full-screen preview
 * of every adapter file, starting at that position. Any other case puts the activity into
 * selection mode with that item selected.
 */
package app.privacy.album

import app.privacy.AppIconLoader
import com.ralterix.hidden.ui.privacy.PrivateAlbumActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

class PrivateAlbumItemAction(private val activity: PrivateAlbumActivity, private val case: Int) : (File, Int) -> Unit {

    override fun invoke(file: File, i: Int) {
        caseRun(file, i, case)
    }

    fun caseRun(file: File, i: Int, case: Int) {
        when (case) {
            0 -> {
                // 打开预览
                val selectList = ArrayList<LocalMedia>()
                // The preview list is built in adapter order, so i points at the tapped file. A
                // null adapter leaves the list empty.
                activity.adapter?.dataFiles?.forEach { f: File ->
                    selectList.add(LocalMedia.generateLocalMedia(activity, f.getPath()))
                }
                PictureSelector.create(activity)
                    .openPreview()
                    .setImageEngine(AppIconLoader)
                    .startActivityPreview(i, false, selectList)
            }

            else -> {
                activity.isSelectMode = true
                activity.adapter?.updateSelection(i, true, false)
                activity.enterSelectMode()
            }
        }
    }
}
