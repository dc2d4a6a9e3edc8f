/*
 * The file list is untyped, and each branch casts it to the type it needs: LocalMedia for the
 * import modes, with mode 0 passing true and mode 1 false, and File for deletion, after which
 * select mode is left and the grid reloaded.
 */
package app.privacy.album

import com.ralterix.hidden.ui.privacy.PrivateAlbumActivity
import com.luck.picture.lib.entity.LocalMedia
import media.MediaImportCallback
import java.io.File

/**
 * Runs a confirmed private album action: modes 0 and 1 hand the files to
 * [MediaImportCallback], any other mode deletes them and refreshes the album.
 */
class PrivateAlbumResultCallback(
    private val activity: PrivateAlbumActivity,
    private val files: ArrayList<*>,
    private val mode: Int
) : () -> Unit {
    /**
     * Used by the delete dialog; mode 2 takes the delete branch.
     */
    constructor(files: ArrayList<File>, activity: PrivateAlbumActivity) : this(activity, files, 2)

    override fun invoke() {
        when (mode) {
            0 -> MediaImportCallback.importPrivateAlbumMedia(activity, files as ArrayList<LocalMedia>, true)
            1 -> MediaImportCallback.importPrivateAlbumMedia(activity, files as ArrayList<LocalMedia>, false)
            else -> {
                // A failed delete is ignored, and the rest are still tried.
                for (file in files) {
                    (file as File).delete()
                }
                if (activity.isSelectMode) {
                    activity.isSelectMode = false
                    val adapter = activity.adapter
                    if (adapter != null) {
                        adapter.updateSelection(selectMode = false, selectAll = false)
                    }
                    activity.exitSelectMode()
                }
                activity.refreshPhotos()
            }
        }
    }
}
