/*
 * Maps clicks on the private video screen to branches chosen by a case code bound at construction:
 * back, select-mode toggle, import, export, delete, and a fallback that clicks the import-now
 * view. Back, export and delete share one exit sequence: clear activity.selectMode, reset the
 * adapter's selection, then call exitSelectMode.
 */
package app.privacy.album

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.privacy.exportFiles
import app.privacy.DialogFactory
import app.privacy.UserSession
import app.privacy.VipManager
import app.ui.handlers.ActivityNavigator
import com.ralterix.hidden.ui.privacy.PrivateVideoActivity
import app.util.Checks
import kotlinx.coroutines.launch

class VideoPageClickListener(private val activity: PrivateVideoActivity, private val case: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        caseRun(view, case)
    }

    fun caseRun(view: View, case: Int) {
        when (case) {
            // Back first leaves selection mode if it is on, and finishes the activity only when it
            // is already off.
            0 -> {
                if (activity.selectMode) {
                    activity.selectMode = false
                    activity.adapter?.updateSelection(selectMode = false, selectAll = false)
                    PrivateVideoActivity.exitSelectMode(activity)
                } else {
                    activity.finish()
                }
            }

            1 -> {
                // The flag is flipped before the adapter update, so the adapter gets the new mode.
                // selectAll is always false, so toggling never pre-selects items.
                activity.selectMode = !activity.selectMode
                activity.adapter?.updateSelection(selectMode = activity.selectMode, selectAll = false)
                if (activity.selectMode) {
                    PrivateVideoActivity.enterSelectMode(activity)
                } else {
                    PrivateVideoActivity.exitSelectMode(activity)
                }
            }

            2 -> {
                val user = UserSession.userInfo
                // A tourist login goes to the login screen. A null user or any other user goes on
                // to the storage permission request, which carries the import action with case 1.
                if (user != null && user.isTouristLogin()) {
                    ActivityNavigator.startLogin(activity)
                } else {
                    VipManager.requestStoragePermission(
                        activity,
                        PrivateVideoImportAction(activity, 1)
                    )
                }
            }

            3 -> {
                // The selection is read before select mode is left. A null adapter or an empty
                // selection only shows a prompt toast.
                val fileList = activity.adapter?.selectedFiles
                if (fileList.isNullOrEmpty()) {
                    Checks.showToast(activity, "请至少选择一个文件")
                } else {
                    if (activity.selectMode) {
                        activity.selectMode = false
                        activity.adapter?.updateSelection(selectMode = false, selectAll = false)
                        PrivateVideoActivity.exitSelectMode(activity)
                    }
                    // The files are exported in one coroutine on lifecycleScope, cancelled if the
                    // activity is destroyed; the result is shown once every copy has run.
                    activity.lifecycleScope.launch {
                        // The toast reports the boolean result of exportFiles, and the list is
                        // reloaded after it either way.
                        Checks.showToast(activity, if (exportFiles(fileList, activity)) "导出成功" else "导出失败")
                        activity.reloadData()
                    }
                }
            }

            4 -> {
                // With a null adapter this yields null, which isNullOrEmpty treats like an empty
                // selection.
                val selectedFiles = if (activity.adapter != null)
                    activity.adapter?.selectedFiles
                else
                    null
                if (selectedFiles.isNullOrEmpty()) {
                    Checks.showToast(activity, "请至少选择一个文件")
                } else {
                    // The dialog gets the two-argument VideoBatchAction, which is fixed at case 2,
                    // the delete branch.
                    DialogFactory.showDeleteConfirmDialog(
                        activity,
                        VideoBatchAction(selectedFiles, activity)
                    )
                }
            }

            else -> activity.mDataBinding.llImportNow.performClick()
        }
    }
}
