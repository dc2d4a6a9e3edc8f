/*
 * Runs loadVipTime on the IO dispatcher and suspends the caller until it finishes.
 */
package app.privacy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun syncVipTime(callback: () -> Unit) {
    withContext(Dispatchers.IO) {
        loadVipTime(callback)
    }
}
