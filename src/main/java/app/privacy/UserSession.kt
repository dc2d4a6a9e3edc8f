/*
 * Volatile, so a write on one thread is seen by readers on other threads.
 */
package app.privacy

import com.ralterix.android.repository.network.api.model.UserInfo

/** The signed-in user as the back-end last reported it; null while that is not known. */
object UserSession {
    @Volatile
    var userInfo: UserInfo? = null
}
