// Stand-in for the sign-in services (WeChat and phone sign-in), which are not rebuilt: nobody is
// ever signed in, so the app goes on with the user the back-end reports (a tourist).
package signin

import android.app.Activity
import com.ralterix.android.repository.network.api.model.UserInfo

object SignIn {
    /** The user signed in the [way] asked ("wechat" or "mobile"); always null here. */
    fun signIn(activity: Activity, way: String): UserInfo? = null
}
