/*
 * Handles VIP-related actions chosen by the kind fixed at construction. invoke(Any) acts as a
 * one-argument callback. Kind 0 treats the argument as a clicked View and requests media or
 * storage permissions while a tips dialog is shown. Kind 2 reads the argument as a result code.
 * Every other kind calls invoke(callback), which opens the VIP screen for kind 1 and otherwise
 * loads an ad with a new kind-2 handler as its last argument.
 */
package app.privacy

import app.util.Checks
import android.os.Build
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.callback.AdCallback
import ads.AdLoader
import com.ralterix.hidden.ui.VipActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

class VipActionHandler(private val activity: FragmentActivity, private val kind: Int) :
    (Any) -> Unit {
    fun invoke(callback: () -> Unit) {
        when (kind) {
            1 -> {
                VipActivity.start(activity, false)
            }

            else -> {
                // The kind-2 handler created here shows a toast only when its invoke(Any) is given
                // a number whose integer value is 200.
                AdLoader.load(activity, AdCallback(activity, 12), VipActionHandler(activity, 2))
            }
        }
    }
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any): Unit {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException before any dialog appears if the argument is
                // not a View.
                p1 as View
                val dialog = DialogFactory.createPermissionTipsDialog(activity)
                if (!activity.isFinishing) {
                    dialog.show()
                    // Android 13 (TIRAMISU) and later ask for READ_MEDIA_IMAGES. Older versions
                    // ask for the two external storage permissions instead.
                    val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        arrayListOf("android.permission.READ_MEDIA_IMAGES")
                    } else {
                        arrayListOf(
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"
                        )
                    }
                    XXPermissions.with(activity).permission(permissions)
                        .request(object : OnPermissionCallback {
                            // Either answer closes the tips dialog.
                            override fun onGranted(permissions: List<String>, allGranted: Boolean) = dialog.dismiss()
                            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) = dialog.dismiss()
                        })
                }
            }

            1 -> {
                // Kind 1 gets the VIP dialog's activity here and opens the VIP screen.
                invoke {}
            }

            2 -> {
                // The argument must be a Number or the cast throws. toInt truncates, so 200.7 also
                // matches while 199 does not.
                if ((p1 as Number).toInt() == 200) {
                    Checks.showToast(activity, "感谢支持")
                }
            }

            else -> {
                invoke {}
            }
        }
        return Unit
    }
}
