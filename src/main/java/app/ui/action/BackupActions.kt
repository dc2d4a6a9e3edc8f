/*
 * Gathers the handlers of the picture and video backup screens. The picker, delete and import
 * steps are each a class whose kind picks one branch; kind 0 chains to kind 2 by handing a new
 * instance to the storage permission request, and later steps refresh the list through the
 * fragment. Both list loaders put the same space header above the files.
 */
package app.ui.action

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.privacy.DialogFactory
import app.privacy.VipManager
import app.privacy.exportFiles
import app.util.Checks
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.ralterix.hidden.ui.main.DocumentInfo
import com.ralterix.hidden.ui.main.Identity_Add
import com.ralterix.hidden.ui.main.PictureBackupFragment
import com.ralterix.hidden.ui.main.VideoBackupFragment
import com.ralterix.hidden.ui.main.scanVideos
import extensions.gone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.MediaImportCallback
import org.greenrobot.eventbus.EventBus
import event.BackupVisibilityEvent
import java.io.File

/** The space header of the backup lists: free and total space of the private folder, in GB. */
fun spaceHeader(freeSpace: Long, totalSpace: Long) = DocumentInfo("续费扩容:$freeSpace/$totalSpace GB", "回收站", Identity_Add.D, "7")

/** Shows [fileList] under the space header; [rangeStart] is the total and [rangeEnd] the free space (GB). */
fun loadPicturesInRange(fragment: PictureBackupFragment, rangeStart: Long, rangeEnd: Long, fileList: MutableList<File>) {
    // Example: total 128 and free 32 give a header reading 32/128 GB, since spaceHeader takes the
    // free value first.
    fragment.mAdapter.header = spaceHeader(rangeEnd, rangeStart)
    fragment.mAdapter.setData(fileList)
}

/** VideoBackupFragment's list: the videos of [dir] (scanned on IO) under the space header. */
suspend fun loadVideoBackup(dir: File, fragment: VideoBackupFragment, totalSpace: Long, freeSpace: Long) {
    // Scanning runs on IO; the adapter updates run on the caller's dispatcher after withContext
    // returns.
    val videos = withContext(Dispatchers.IO) { scanVideos(dir) }
    // Parameter order differs: loadVideoBackup takes total before free, while spaceHeader takes
    // free before total.
    fragment.mAdapter.header = spaceHeader(freeSpace, totalSpace)
    fragment.mAdapter.setData(videos)
}

/**
 * PictureBackupFragment's steps: 0 asks for storage access and then opens the picker (2), 1 ends an
 * import, 2 opens the image picker (MediaImportCallback kind 4), any other kind deletes the selection.
 */
class PictureBackupAction(private val fragment: PictureBackupFragment, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            // Hands requestStoragePermission a kind 2 instance as the next step, so the picker
            // opens from there, not here.
            0 -> VipManager.requestStoragePermission(fragment.requireActivity(), PictureBackupAction(fragment, 2))
            1 -> {
                // Shows a fixed toast, refreshes the list, then dismisses the loading dialog if
                // one is set.
                Checks.showToast(fragment, "备份成功")
                fragment.refreshBackupList()
                fragment.loadingDialog?.dismiss()
            }
            2 -> PictureSelector.create(fragment).openImport(SelectMimeType.ofImage(), fragment, 4)
            else -> {
                // The results of delete are not checked; the refresh then shows whatever files
                // remain.
                fragment.mAdapter.selectedFiles.forEach { it.delete() }
                fragment.refreshBackupList()
            }
        }
    }
}

/** The import choice for PictureBackupFragment's picked images: kind 0 also deletes the originals. */
class PictureBackupImportChoice(private val fragment: PictureBackupFragment, private val media: ArrayList<LocalMedia>, private val kind: Int) : () -> Unit {
    /**
     * Passes kind == 0 as the delete-originals flag, so any other kind keeps the originals.
     */
    override fun invoke() = MediaImportCallback.importPictureBackupMedia(fragment, media, kind == 0)
}

/** VideoBackupFragment's buttons: 0 and 2 import, 3 select all, 4 cancel, 5 export, 6 delete (after confirmation). */
class BackupClickListener(private val fragment: VideoBackupFragment, private val kind: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        val adapter = fragment.mAdapter
        when (kind) {
            // Both kinds start the same chain at VideoBackupImportCallback kind 0: the permission
            // request first, then the video picker.
            0, 2 -> VideoBackupImportCallback(fragment, 0).invoke()
            3 -> adapter.updateSelection(true, true)
            // Clears the selection, hides mustBottomAny and posts BackupVisibilityEvent(false) to
            // EventBus subscribers.
            4 -> {
                adapter.updateSelection(false)
                fragment.mDataBinding.mustBottomAny.gone()
                EventBus.getDefault().post(BackupVisibilityEvent(false))
            }
            // With nothing selected only a toast appears; otherwise the export runs in the
            // fragment's lifecycle scope and the list reloads afterwards.
            5 -> if (adapter.selectedFiles.isEmpty()) {
                Checks.showToast(fragment, "请选择视频")
            } else {
                val activity = fragment.requireActivity()
                fragment.lifecycleScope.launch {
                    // The toast text depends on the Boolean that exportFiles returns, and it is
                    // shown before the list reloads.
                    Checks.showToast(fragment, if (exportFiles(adapter.selectedFiles, activity)) "导出成功" else "导出失败")
                    fragment.loadBackupList()
                }
            }
            else -> if (adapter.selectedFiles.isEmpty()) {
                Checks.showToast(fragment, "请选择删除的视频")
            } else {
                // Deletion waits for the confirm dialog, which receives a kind 3
                // VideoBackupImportCallback; kind 1 and kinds above 6 also reach this branch.
                DialogFactory.showDeleteConfirmDialog(fragment.requireActivity(), VideoBackupImportCallback(fragment, 3))
            }
        }
    }
}

/**
 * VideoBackupFragment's steps: 0 asks for storage access and then opens the picker (2), 1 ends an
 * import, 2 opens the video picker (MediaImportCallback kind 6), any other kind deletes the selection.
 */
class VideoBackupImportCallback(private val fragment: VideoBackupFragment, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            // Same chain as the picture side: the kind 2 instance opens the video picker after the
            // storage request.
            0 -> VipManager.requestStoragePermission(fragment.requireActivity(), VideoBackupImportCallback(fragment, 2))
            1 -> {
                Checks.showToast(fragment, "备份成功")
                // Reloads through loadBackupList, the video fragment's refresh, before closing the
                // loading dialog.
                fragment.loadBackupList()
                fragment.loadingDialog?.dismiss()
            }
            2 -> PictureSelector.create(fragment).openImport(SelectMimeType.ofVideo(), fragment, 6)
            else -> {
                // Reached by kind 3 from the confirm dialog, and by any kind other than 0, 1 or 2.
                fragment.mAdapter.selectedFiles.forEach { it.delete() }
                fragment.loadBackupList()
            }
        }
    }
}

/** The import choice for VideoBackupFragment's picked videos: kind 0 also deletes the originals. */
class VideoBackupImportChoice(private val fragment: VideoBackupFragment, private val media: ArrayList<LocalMedia>, private val kind: Int) : () -> Unit {
    /**
     * Any nonzero kind passes false, which keeps the original videos.
     */
    override fun invoke() = MediaImportCallback.importVideoBackupMedia(fragment, media, kind == 0)
}
