package app.ui.handlers

import com.ralterix.hidden.ui.VipActivity

suspend fun vipDelayedRefreshCoroutine(activity: VipActivity) {
    // vipController.refresh runs only after com.bumptech.glide.f.i(100L) returns.
    com.bumptech.glide.f.i(100L)
    activity.vipController.refresh()
}
