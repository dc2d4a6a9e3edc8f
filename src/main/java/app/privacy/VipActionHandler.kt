package app.privacy

import android.os.Build
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.callback.AdCallback
import app.core.AdLoader
import com.ralterix.hidden.ui.VipActivity

/**
 * The kind picks the behaviour of both invoke overloads.
 */
class VipActionHandler(private val activity: FragmentActivity, private val kind: Int) :
    (Any) -> Any? {
    fun invoke(callback: () -> Unit) {
        when (kind) {
            1 -> {
                VipActivity.open(activity, false)
            }

            else -> {
                // Kinds other than 1 load an ad; a kind-2 handler receives the result code.
                AdLoader.load(activity, AdCallback(activity, 12), VipActionHandler(activity, 2))
            }
        }
    }
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any): Any? {
        when (kind) {
            0 -> {
                p1 as View
                val dialog = DialogFactory.createPermissionTipsDialog(activity)
                if (!activity.isFinishing) {
                    // The tips dialog is shown before the permission request starts.
                    dialog.show()
                    // Android 13 (TIRAMISU) and later ask for READ_MEDIA_IMAGES; older versions
                    // ask for the legacy storage read/write pair.
                    val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        arrayListOf("android.permission.READ_MEDIA_IMAGES")
                    } else {
                        arrayListOf(
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"
                        )
                    }
                    r8.i_2(activity).y(permissions)
                        .e(com.google.android.exoplayer2.analytics.c(4, dialog, activity))
                }
            }

            1 -> {
                // Kind 1 expects a function here; any other argument throws ClassCastException.
                invoke(p1 as () -> Unit)
            }

            2 -> {
                // Kind 2 expects a numeric result code, and only 200 produces the message.
                if ((p1 as Number).toInt() == 200) {
                    d0.b.Q(activity, "感谢支持")
                }
            }

            else -> {
                invoke(p1 as () -> Unit)
            }
        }
        // Always returns Unit, whatever the kind.
        return Unit
    }
}
