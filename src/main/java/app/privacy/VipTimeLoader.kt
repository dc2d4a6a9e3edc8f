/*
 * Fetches the server time into TimeUtils.serverTime, using the device clock for any result that is
 * not a success, then runs the callback.
 */
package app.privacy

import app.net.ApiResult

internal suspend fun loadVipTime(callback: () -> Unit) {
    val result = TimeUtils.source.value.getServerTime()
    when (result) {
        is ApiResult.Success -> {
            TimeUtils.serverTime = result.data.toLong()
        }

        else -> {
            TimeUtils.serverTime = System.currentTimeMillis()
        }
    }
    callback.invoke()
}
