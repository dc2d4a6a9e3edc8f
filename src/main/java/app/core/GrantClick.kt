/*
 * Wraps an XXPermissions request for MANAGE_EXTERNAL_STORAGE as a no-argument handler; each answer
 * runs exactly one of the two lambdas.
 */
package app.core

import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

/** Asks for all-files access; granted runs onGranted, denied runs onDenied. */
class GrantClick(
    private val kind: Int,
    private val activity: FragmentActivity,
    private val onGranted: () -> Unit,
    private val onDenied: () -> Any?
) : () -> Unit {
    override fun invoke() {
        XXPermissions.with(activity).permission(listOf(Permission.MANAGE_EXTERNAL_STORAGE))
            .request(object : OnPermissionCallback {
                // onGranted runs whatever allGranted says, and the permission list passed back is
                // not looked at.
                override fun onGranted(permissions: List<String>, allGranted: Boolean) = onGranted()
                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    // The value onDenied returns is discarded, and doNotAskAgain changes nothing
                    // here.
                    onDenied()
                }
            })
    }
}
