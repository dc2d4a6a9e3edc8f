/*
 * Maps the private album's buttons to actions by index: back, select-mode toggle, import, export,
 * delete, and a fallback that clicks the import-now view. Leaving select mode takes three steps on
 * the activity: clear the flag, reset the adapter's selection, then call exitSelectMode. Export
 * and delete first need a non-empty selection from the adapter.
 */
package app.privacy.album

import app.util.Checks
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.privacy.exportFiles
import app.privacy.DialogFactory
import app.privacy.UserSession
import app.privacy.VipManager
import app.ui.handlers.ActivityNavigator
import com.ralterix.android.repository.network.api.model.UserInfo
import com.ralterix.hidden.ui.privacy.PrivateAlbumActivity
import kotlinx.coroutines.launch

/**
 * Click handler for the private album activity; [index] selects the button's action.
 */
class ClickHandler(
    private val activity: PrivateAlbumActivity,
    private val index: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (index) {
            // Back: while in select mode this only leaves that mode; otherwise it finishes the
            // activity.
            0 -> {
                if (activity.isSelectMode) {
                    activity.isSelectMode = false
                    val adapter = activity.adapter
                    if (adapter != null) {
                        adapter.updateSelection(selectMode = false, selectAll = false)
                    }
                    activity.exitSelectMode()
                } else {
                    activity.finish()
                }
            }
            1 -> {
                // The flag flips first, so the adapter and the enter or exit call below both see
                // the new mode; entering returns early to skip exitSelectMode.
                activity.isSelectMode = !activity.isSelectMode
                val isSelected = activity.isSelectMode
                val adapter = activity.adapter
                if (adapter != null) {
                    adapter.updateSelection(selectMode = isSelected, selectAll = false)
                }
                if (activity.isSelectMode) {
                    activity.enterSelectMode()
                    return
                }
                activity.exitSelectMode()
            }
            2 -> {
                val userInfo: UserInfo? = UserSession.userInfo
                // A tourist login is sent to the login screen; a null user info falls through to
                // the import path.
                if (userInfo != null && userInfo.isTouristLogin()) {
                    ActivityNavigator.startLogin(activity)
                    return
                }

                val action = PrivateAlbumAction(activity, 1)
                VipManager.requestStoragePermission(activity, action)
            }
            3 -> {
                val adapter = activity.adapter
                val selectedList = adapter?.selectedFiles
                if (selectedList == null || selectedList.isEmpty()) {
                    Checks.showToast(activity, "请至少选择一个文件")
                    return
                }
                // selectedList was read before the selection reset, and that same list is the one
                // exported below.
                if (activity.isSelectMode) {
                    activity.isSelectMode = false
                    val adapter2 = activity.adapter
                    if (adapter2 != null) {
                        adapter2.updateSelection(selectMode = false, selectAll = false)
                    }
                    activity.exitSelectMode()
                }
                // The files are exported in one coroutine, cancelled with the activity; the result
                // is shown once every copy has run.
                activity.lifecycleScope.launch {
                    // exportFiles returns whether the export succeeded; the toast shows the
                    // matching text, and the grid is reloaded either way.
                    Checks.showToast(activity, if (exportFiles(selectedList, activity)) "导出成功" else "导出失败")
                    activity.refreshPhotos()
                }
            }
            4 -> {
                val adapter = activity.adapter
                val selectedList = adapter?.selectedFiles
                if (selectedList == null || selectedList.isEmpty()) {
                    Checks.showToast(activity, "请至少选择一个文件")
                    return
                }
                // Deletion waits for the dialog; the two-argument callback constructor fixes its
                // mode to delete.
                DialogFactory.showDeleteConfirmDialog(activity, PrivateAlbumResultCallback(selectedList, activity))
            }
            else -> activity.mDataBinding.llImportNow.performClick()
        }
    }
}
