/*
 * Drives CTVideoFragment's video hiding. VideoActions handles the bottom buttons,
 * VideoItemListener the video cells, VideoImportCallback the steps that follow, and
 * VideoImportChoice the choice after picking. Adding starts at VideoImportCallback kind 0, which
 * hands kind 2 (the picker) to the storage permission request. Select mode shows the bottom bar
 * and posts BackupVisibilityEvent(true), and cancel undoes both.
 */
package app.ui.action

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.privacy.AppIconLoader
import app.privacy.DialogFactory
import app.privacy.VipManager
import app.privacy.exportFiles
import app.util.Checks
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.ralterix.hidden.ui.main.CTVideoFragment
import extensions.gone
import extensions.visible
import kotlinx.coroutines.launch
import media.MediaImportCallback
import org.greenrobot.eventbus.EventBus
import event.BackupVisibilityEvent
import java.io.File

/** CTVideoFragment's buttons: 1 add, 2 select all, 3 cancel, 4 export, 5 delete (after confirmation). */
class VideoActions(private val fragment: CTVideoFragment, private val kind: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        val adapter = fragment.mAdapter
        when (kind) {
            // Adding starts with the permission step, not with the picker itself.
            1 -> VideoImportCallback(fragment, 0).invoke()
            2 -> adapter.updateSelection(true, true)
            3 -> {
                adapter.updateSelection(false)
                // Hiding the bar and posting false undoes what VideoItemListener kind 1 did.
                fragment.mDataBinding.mustBottomAny.gone()
                EventBus.getDefault().post(BackupVisibilityEvent(false))
            }
            4 -> if (adapter.selectedFiles.isEmpty()) {
                Checks.showToast(fragment, "请选择视频")
            } else {
                val activity = fragment.requireActivity()
                // The export runs in the lifecycle scope, and the list is reloaded afterwards
                // whether or not it succeeded.
                fragment.lifecycleScope.launch {
                    Checks.showToast(fragment, if (exportFiles(adapter.selectedFiles, activity)) "导出成功" else "导出失败")
                    fragment.loadVideos()
                }
            }
            else -> if (adapter.selectedFiles.isEmpty()) {
                Checks.showToast(fragment, "请选择删除的视频")
            } else {
                // The videos are deleted only when the dialog is confirmed, by VideoImportCallback
                // kind 3.
                DialogFactory.showDeleteConfirmDialog(fragment.requireActivity(), VideoImportCallback(fragment, 3))
            }
        }
    }
}

/** A video of CTVideoFragment: 0 previews all videos from the tapped one, 1 starts select mode with it selected. */
class VideoItemListener(private val fragment: CTVideoFragment, private val kind: Int) : (File, Int) -> Unit {

    override fun invoke(file: File, position: Int) {
        if (kind == 0) {
            val list = ArrayList<LocalMedia>()
            // All of the adapter's files become LocalMedia so the preview can page through them;
            // position must index dataFiles.
            fragment.mAdapter.dataFiles.forEach { list.add(LocalMedia.generateLocalMedia(fragment.requireContext(), it.path)) }
            PictureSelector.create(fragment).openPreview().setImageEngine(AppIconLoader)
                .startActivityPreview(position, false, list)
        } else {
            fragment.mAdapter.updateSelection(true, position = position)
            fragment.mDataBinding.mustBottomAny.visible()
            EventBus.getDefault().post(BackupVisibilityEvent(true))
        }
    }
}

/**
 * CTVideoFragment's steps: 0 asks for storage access and then opens the picker (2), 1 ends an import,
 * 2 opens the video picker (MediaImportCallback kind 3), any other kind deletes the selected videos.
 */
class VideoImportCallback(private val fragment: CTVideoFragment, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            // The picker step, kind 2, is handed to the permission request to run.
            0 -> VipManager.requestStoragePermission(fragment.requireActivity(), VideoImportCallback(fragment, 2))
            1 -> {
                Checks.showToast(fragment, "备份成功")
                // fileLoader may be null; the dialog is dismissed only when present, and then the
                // list reloads.
                fragment.fileLoader?.dismiss()
                fragment.loadVideos()
            }
            // Picks up to 30 videos with no camera entry; fragment is the callback's target and 3
            // is its kind.
            2 -> PictureSelector.create(fragment).openImport(SelectMimeType.ofVideo(), fragment, 3)
            else -> {
                // Deletes every selected file, then reloads so the grid shows what is left on
                // disk.
                fragment.mAdapter.selectedFiles.forEach { it.delete() }
                fragment.loadVideos()
            }
        }
    }
}

/** The import choice for CTVideoFragment's picked videos: kind 0 also deletes the originals. */
class VideoImportChoice(private val fragment: CTVideoFragment, private val media: ArrayList<LocalMedia>, private val kind: Int) : () -> Unit {
    override fun invoke() = MediaImportCallback.importCtVideoMedia(fragment, media, kind == 0)
}
