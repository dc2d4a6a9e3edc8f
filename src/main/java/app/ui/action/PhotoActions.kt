/*
 * Wires CTPhotoFragment's bottom buttons and photo cells: PhotoActions handles the buttons by
 * kind, and PhotoItemListener handles the two kinds of photo event. Both work on the adapter's
 * selection. Entering select mode shows the bottom bar and posts BackupVisibilityEvent(true);
 * cancel hides the bar and posts false.
 */
package app.ui.action

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.privacy.AppIconLoader
import app.privacy.DialogFactory
import app.privacy.exportFiles
import app.util.Checks
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.ralterix.hidden.ui.main.CTPhotoFragment
import extensions.gone
import extensions.visible
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import event.BackupVisibilityEvent
import java.io.File

/** CTPhotoFragment's buttons: 1 add, 2 select all, 3 cancel, 4 export, 5 delete (after confirmation). */
class PhotoActions(private val fragment: CTPhotoFragment, private val kind: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        val adapter = fragment.mAdapter
        when (kind) {
            1 -> PhotoFragmentAction(fragment, 0).invoke()
            2 -> adapter.updateSelection(true, true)
            3 -> {
                adapter.updateSelection(false)
                // The bottom bar and the event are undone together with the selection, mirroring
                // PhotoItemListener kind 1.
                fragment.mDataBinding.mustBottomAny.gone()
                EventBus.getDefault().post(BackupVisibilityEvent(false))
            }
            4 -> if (adapter.selectedFiles.isEmpty()) {
                Checks.showToast(fragment, "请选择图片")
            } else {
                // Fetched before the launch, so requireActivity is not called inside the coroutine
                // after a possible detach.
                val activity = fragment.requireActivity()
                // Export runs in the fragment's lifecycle scope, and the photos are reloaded
                // afterwards whether it succeeded or not.
                fragment.lifecycleScope.launch {
                    Checks.showToast(fragment, if (exportFiles(adapter.selectedFiles, activity)) "导出成功" else "导出失败")
                    fragment.loadPhotos()
                }
            }
            else -> if (adapter.selectedFiles.isEmpty()) {
                Checks.showToast(fragment, "请选择删除的图片")
            } else {
                // Photos are deleted only once the dialog is confirmed, through
                // PhotoFragmentAction kind 3.
                DialogFactory.showDeleteConfirmDialog(fragment.requireActivity(), PhotoFragmentAction(fragment, 3))
            }
        }
    }
}

/** A photo of CTPhotoFragment: 0 previews all photos from the tapped one, 1 starts select mode with it selected. */
class PhotoItemListener(private val fragment: CTPhotoFragment, private val kind: Int) : (File, Int) -> Unit {

    override fun invoke(file: File, position: Int) {
        if (kind == 0) {
            val list = ArrayList<LocalMedia>()
            // Every file in the adapter becomes a LocalMedia, so the preview can swipe through all
            // the photos; position indexes both this list and dataFiles.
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
