package app.ui.handlers

import com.ralterix.hidden.ui.VipActivity
import kotlinx.coroutines.delay

suspend fun vipDelayedRefreshCoroutine(activity: VipActivity) {
    // vipController.refresh runs only after a 100 ms delay.
    delay(100L)
    activity.vipController.refresh()
}
