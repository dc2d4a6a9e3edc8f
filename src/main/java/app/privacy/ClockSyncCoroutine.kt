/*
 * Passes syncVipTime a lambda that stores VipManager.isVipUser() into VipSettings.vipFlag; kind
 * does not change the flow.
 */
package app.privacy

import app.core.VipSettings
import kotlinx.coroutines.CoroutineScope

/** kind 2: reads the server time, then refreshes the VIP flag against it. */
class ClockSyncCoroutine(private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        syncVipTime { VipSettings.vipFlag = VipManager.isVipUser() }
    }
}
