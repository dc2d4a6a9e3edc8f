/*
 * Dispatches the picture-backup screen's clicks by kind. Kind 1 takes a callback argument, and
 * every other kind takes the clicked View. The adapter's selection, the bottom bar and
 * BackupVisibilityEvent on EventBus form the shared state that select, cancel, export and delete
 * act on. Kinds 2 and 1 chain: kind 2 hands a kind 1 handler to the VIP dialog, and kind 1 then
 * requests storage permission with a kind 2 PictureBackupAction.
 */
package app.ui.action

import app.util.Checks
import extensions.gone
import android.view.View
import app.privacy.DialogFactory
import app.privacy.UserSession
import app.privacy.VipManager
import com.ralterix.hidden.ui.LoginActivity
import com.ralterix.hidden.ui.main.PictureBackupFragment
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import event.BackupVisibilityEvent
import org.greenrobot.eventbus.EventBus
import app.privacy.exportFiles

class PictureBackupClickHandler(
    private val fragment: PictureBackupFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (kind) {
            1 -> {
                // Run the given callback, then continue with action 2
                val callback = arg as () -> Unit
                callback.invoke()
                VipManager.requestStoragePermission(fragment.requireActivity(), PictureBackupAction(fragment, 2))
            }
            else -> handleClick(arg as View)
        }
    }

    private fun handleClick(view: View) {
        // Any kind not matched below, including numbers above 5, falls to the delete branch at the
        // end.
        when (kind) {
            0 -> {
                // Forward the click to the action button
                fragment.mDataBinding.actionButton.performClick()
            }
            2 -> {
                val userInfoData = UserSession.userInfo
                // A null userInfo is not treated as a tourist and goes on to the VIP dialog.
                if (userInfoData != null && userInfoData.isTouristLogin()) {
                    LoginActivity.openLogin(fragment.requireActivity())
                } else {
                    val selfCallback = PictureBackupClickHandler(fragment, 1)
                    VipManager.showNeedVipDialog(
                        fragment.requireActivity(),
                        PictureBackupAction(fragment, 0),
                        selfCallback,
                    )
                }
            }
            3 -> {
                // Select all
                fragment.mAdapter.updateSelection(true, true)
            }
            4 -> {
                // Cancel selection
                fragment.mAdapter.updateSelection(false, false)
                // Hiding the bar and posting false reverses what VideoBackupAction's selection
                // mode does when it shows the bar and posts true.
                fragment.mDataBinding.mustBottomAny.gone()
                EventBus.getDefault().post(BackupVisibilityEvent(false))
            }
            5 -> {
                // Export each selected file
                val files = fragment.mAdapter.selectedFiles
                // requireActivity is read before the launch, so a detached fragment throws here
                // rather than inside the coroutine.
                val activity = fragment.requireActivity()
                // The exports run in one coroutine, cancelled with the fragment; the result and the
                // refresh wait for every copy.
                fragment.lifecycleScope.launch {
                    Checks.showToast(fragment, if (exportFiles(files, activity)) "导出成功" else "导出失败")
                    // The list is refreshed whether the export succeeded or failed.
                    fragment.refreshBackupList()
                }
            }
            else -> {
                // Only when something is selected
                if (fragment.mAdapter.selectedFiles.isNotEmpty()) {
                    val dialogCallback = PictureBackupAction(fragment, 3)
                    // The confirm dialog receives a PictureBackupAction of kind 3 to run.
                    DialogFactory.showDeleteConfirmDialog(fragment.requireActivity(), dialogCallback)
                }
            }
        }
    }
}
