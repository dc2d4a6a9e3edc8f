/*
 * Keeps the signed-in user's info from DataRepository in a StateFlow and mirrors it into
 * UserSession, clears it when the account is cancelled, and empties the cache folder. Both suspend
 * calls change state only on ApiResult.Success.
 */
package com.ralterix.hidden.ui.main

import android.content.Context
import androidx.lifecycle.ViewModel
import app.data.DataRepository
import app.net.ApiResult
import app.privacy.PreferenceStore
import app.privacy.UserSession
import com.ralterix.android.repository.network.api.model.UserInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The My tab's user info from the back-end, and its cache clearing.
 */
class HTTPManageViewModel(private val repository: DataRepository) : ViewModel() {

    private val userInfoState = MutableStateFlow<UserInfo?>(null)

    /** null until the back-end has answered; a failed request leaves it as it was. */
    val userInfo: StateFlow<UserInfo?> = userInfoState

    suspend fun loadUserInfo() {
        val result = repository.getUserInfo()
        if (result is ApiResult.Success) {
            // Written to both the flow and UserSession, so screens reading either one see the same
            // user.
            userInfoState.value = result.data
            UserSession.userInfo = result.data
        }
    }

    /** Cancels the account at the back-end; once it is gone, nobody is known to be signed in. */
    suspend fun cancelAccount(): ApiResult<Unit> {
        val result = repository.cancelAccount()
        if (result is ApiResult.Success) {
            // Both holders are cleared together, matching how loadUserInfo fills them.
            userInfoState.value = null
            UserSession.userInfo = null
        }
        return result
    }

    /** Empties the app's cache folder and restarts the cache-size label's count from now. */
    fun clearCache(context: Context) {
        // Each child is deleted recursively, but cacheDir itself stays. listFiles returns null for
        // an unreadable folder, and then nothing is deleted while the two preferences are still
        // reset.
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        PreferenceStore.put(0, "CLEAN_SIZE")
        PreferenceStore.put(System.currentTimeMillis(), "CLEAN_TIME")
    }
}
