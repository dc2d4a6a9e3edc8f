/*
 * Bridges PictureSelector's permission hooks to XXPermissions: requests go through XXPermissions
 * and the answer returns through the selector's listener. The grant check asks XXPermissions about
 * each permission separately.
 */
package app.permission

import androidx.fragment.app.Fragment
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener
import com.luck.picture.lib.interfaces.OnRequestPermissionListener

/** The picture selector's permission step, asked through XXPermissions; [kind] names the caller's picker. */
class PermissionInterceptor(private val kind: Int) : OnPermissionsInterceptListener {

    override fun requestPermission(fragment: Fragment, permissionArray: Array<String>, call: OnRequestPermissionListener) {
        XXPermissions.with(fragment.requireActivity()).permission(permissionArray.toList())
            .request(object : OnPermissionCallback {
                // Reports the selector's whole requested array, with allGranted as the outcome.
                override fun onGranted(permissions: List<String>, allGranted: Boolean) = call.onCall(permissionArray, allGranted)
                // Any denial reports false for the whole array, whatever doNotAskAgain says.
                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) = call.onCall(permissionArray, false)
            })
    }

    override fun hasPermissions(fragment: Fragment, permissionArray: Array<String>): Boolean =
        permissionArray.all { XXPermissions.isGranted(fragment.requireContext(), it) }
}
