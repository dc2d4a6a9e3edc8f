/*
 * Runs the PrivacyTextCoroutine block with the activity and callback on the IO dispatcher,
 * suspending until it returns.
 */
package app.privacy

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun privacyDialogCoroutine(activity: FragmentActivity, callback: (Any?) -> Unit) {
    withContext(Dispatchers.IO, PrivacyTextCoroutine(activity, callback))
}
