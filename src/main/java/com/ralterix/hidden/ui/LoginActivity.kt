/*
 * Passes the chosen sign-in way to SignIn and reacts to the result. A null user shows a failure
 * toast and keeps the screen open. A returned user is stored in UserSession before the activity
 * finishes.
 */
package com.ralterix.hidden.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.privacy.UserSession
import app.util.Checks
import com.whcy.hiddensoftwareassistant.R
import extensions.click
import signin.SignIn

/** Sign-in by WeChat or by phone; a signed-in user closes the screen. */
class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<View>(R.id.must_back_any).click { finish() }
        findViewById<View>(R.id.must_wechat_any).click { signIn("wechat") }
        findViewById<View>(R.id.must_mobile_any).click { signIn("mobile") }
    }

    private fun signIn(way: String) {
        // way is "wechat" or "mobile", depending on which button was tapped.
        val user = SignIn.signIn(this, way)
        if (user == null) {
            Checks.showToast(this, "登录失败，请稍后重试")
        } else {
            // The session is set before finish, so it is already in place when the previous screen
            // resumes.
            UserSession.userInfo = user
            finish()
        }
    }

    companion object {
        fun openLogin(activity: Activity) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }
}
