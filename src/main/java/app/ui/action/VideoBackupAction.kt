/*
 * Handles a click on a video backup entry, given the file and its adapter position. Mode 0 opens a
 * PictureSelector preview over every video in the adapter. Every other mode enters selection mode
 * with that item selected, shows the bottom bar and posts BackupVisibilityEvent(true).
 */
package app.ui.action

import extensions.visible
import app.privacy.AppIconLoader
import com.ralterix.hidden.ui.main.VideoBackupFragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import event.BackupVisibilityEvent
import org.greenrobot.eventbus.EventBus
import java.io.File

class VideoBackupAction(
    private val fragment: VideoBackupFragment,
    private val mode: Int,
) : (File, Int) -> Unit {
    /**
     * The preview list is built from the adapter's dataFiles, so position must be the clicked
     * file's index there; tapping the third video passes 2, and the preview opens on it.
     */
    override fun invoke(data: File, position: Int) {
        when (mode) {
            0 -> {
                // Preview all videos, starting at the clicked one
                val mutableList: ArrayList<LocalMedia> = ArrayList()
                for (file in fragment.mAdapter.dataFiles) {
                    val localMedia = LocalMedia.generateLocalMedia(
                        fragment.requireContext(),
                        file.path,
                    )
                    mutableList.add(localMedia)
                }
                // AppIconLoader is used as the image engine, and false leaves the delete button
                // out of the preview.
                PictureSelector.create(fragment).openPreview()
                    .setImageEngine(AppIconLoader).startActivityPreview(
                        position,
                        false,
                        mutableList,
                    )
            }
            else -> {
                // Enter selection mode with this item selected
                fragment.mAdapter.updateSelection(true, position = position)
                fragment.mDataBinding.mustBottomAny.visible()
                EventBus.getDefault().post(BackupVisibilityEvent(true))
            }
        }
    }
}
