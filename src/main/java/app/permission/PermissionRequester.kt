/*
 * Requests MANAGE_EXTERNAL_STORAGE and reports the answer through a PermissionStateHolder, storing
 * the code there before invoking its callback.
 */
package app.permission

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import androidx.fragment.app.FragmentActivity

/** Asks for access to the files of the storage, which the privacy tabs list. */
class PermissionRequester(val activity: FragmentActivity) {

    fun requestPermission(state: PermissionStateHolder) {
        XXPermissions.with(activity).permission(listOf(Permission.MANAGE_EXTERNAL_STORAGE))
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // Reports 200 only when allGranted is true.
                    if (allGranted) report(state, 200)
                }

                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    report(state, 0)
                }
            })
    }

    private fun report(state: PermissionStateHolder, code: Int) {
        // resultCode is set first, so the callback can read the same value from the holder; with a
        // null callback, only the stored code changes.
        state.resultCode = code
        state.callback?.invoke(code)
    }
}
