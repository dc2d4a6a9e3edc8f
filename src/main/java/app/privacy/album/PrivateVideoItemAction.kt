/*
 * One click handler for the private video list, with id choosing the branch: previewing all listed
 * videos through PictureSelector, or starting select mode on the activity.
 */
package app.privacy.album

import app.privacy.AppIconLoader
import com.ralterix.hidden.ui.privacy.PrivateVideoActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

/**
 * Receives the clicked file and its adapter position; id fixes the behavior at construction.
 */
class PrivateVideoItemAction(
    private val activity: PrivateVideoActivity,
    private val id: Int
) : (File, Int) -> Unit {

    // id 0 previews the clicked video, any other id enters select mode
    override fun invoke(file: File, position: Int) {
        when (id) {
            0 -> {
                // The whole adapter list is rebuilt in order, so position points at the clicked
                // video. With no adapter or data, the preview gets an empty list.
                val list = ArrayList<LocalMedia>()
                activity.adapter?.dataFiles?.let { files ->
                    for (item in files) {
                        list.add(LocalMedia.generateLocalMedia(activity, item.path))
                    }
                }
                // AppIconLoader serves as the image engine, so preview images load through
                // VipManager's ImageEngine.
                PictureSelector.create(activity).openPreview().setImageEngine(AppIconLoader)
                    .startActivityPreview(position, false, list)
            }
            else -> {
                // A click here turns on select mode and selects the tapped item in one step.
                activity.selectMode = true
                // When adapter is null this call is skipped, but selectMode is still set and
                // select mode is still entered.
                activity.adapter?.updateSelection(position, true, false)
                PrivateVideoActivity.enterSelectMode(activity)
            }
        }
    }
}
