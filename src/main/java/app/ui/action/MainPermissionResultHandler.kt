/*
 * Reacts to a permission-request result for MainActivity. Only result code 200 counts: it runs
 * onGranted and then posts a PermissionRunnable to the UI thread, while any other result does
 * nothing. Request codes 0, 1 and 2 pick the runnable kind with the same number, and any other
 * code picks kind 3.
 */
package app.ui.action

import com.ralterix.hidden.ui.main.MainActivity

class MainPermissionResultHandler(
    private val onGranted: () -> Unit,
    private val activity: MainActivity,
    private val requestCode: Int,
) : (Int) -> Unit {

    override fun invoke(resultCode: Int) {
        when (requestCode) {
            0 -> {
                if (resultCode == 200) {
                    // onGranted runs on the calling thread before the runnable is queued for the
                    // UI thread.
                    onGranted.invoke()
                    activity.runOnUiThread(PermissionRunnable(activity, 0))
                }
            }
            1 -> {
                if (resultCode == 200) {
                    onGranted.invoke()
                    activity.runOnUiThread(PermissionRunnable(activity, 1))
                }
            }
            2 -> {
                if (resultCode == 200) {
                    onGranted.invoke()
                    activity.runOnUiThread(PermissionRunnable(activity, 2))
                }
            }
            else -> {
                if (resultCode == 200) {
                    onGranted.invoke()
                    activity.runOnUiThread(PermissionRunnable(activity, 3))
                }
            }
        }
    }
}
