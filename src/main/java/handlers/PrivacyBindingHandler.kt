/*
 * Click handler that ignores which view was clicked: it dismisses the given dialog and then calls
 * agreeCallback.
 */
package handlers

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.dialog.AppDialog
import com.ralterix.hidden.databinding.DialogPrivacyStrictBinding

/** The strict consent dialog's agree: the dialog closes and the app goes on. */
class PrivacyBindingHandler(
    private val binding: DialogPrivacyStrictBinding,
    private val activity: FragmentActivity,
    private val dialog: AppDialog,
    private val agreeCallback: () -> Unit
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Dismissing first means anything agreeCallback shows appears without this dialog on top.
        dialog.dismiss()
        agreeCallback()
    }
}
