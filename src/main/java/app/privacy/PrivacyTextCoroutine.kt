/*
 * Downloads the policy page's text and passes it to the main thread.
 */
package app.privacy

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * Reads the privacy policy page and hands its text (null when it cannot be read) to the callback on
 * the main thread, unless the activity is finishing by then.
 */
class PrivacyTextCoroutine(
    private val activity: FragmentActivity,
    private val callback: (Any?) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any failure, such as a bad URL or a network error, becomes null instead of being thrown.
        val text = runCatching { URL(PrivacyDialogs.policyUrl).readText() }.getOrNull()
        // The finishing check runs on the main thread, just before the callback.
        withContext(Dispatchers.Main) {
            if (!activity.isFinishing) callback(text)
        }
    }
}
