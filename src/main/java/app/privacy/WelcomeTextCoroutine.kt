/*
 * Refreshes the shared businessId holder and, when the id is non-empty, updates the TextView on
 * the main thread.
 */
package app.privacy

import android.widget.TextView
import com.ralterix.android.ad.repository.localcache.AdConfigCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/** Reads the business id again and, once there is one, completes the welcome text with it. */
class WelcomeTextCoroutine(
    private val view: TextView,
    private val format: String,
    private val businessId: Ref.ObjectRef<CharSequence>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The holder is updated even when the id is empty, so other code sharing the ObjectRef
        // sees the latest value.
        businessId.element = AdConfigCache.getBusinessId()
        if (businessId.element.isNotEmpty()) {
            // format must contain one placeholder for the id.
            withContext(Dispatchers.Main) { view.text = String.format(format, businessId.element) }
        }
    }
}
