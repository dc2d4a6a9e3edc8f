/*
 * Checks that ActivityNavigator.startLogin opens LoginActivity. It also checks that both login
 * buttons show the failure toast and leave the screen open.
 */
package com.ralterix.hidden.ui

import androidx.fragment.app.FragmentActivity
import app.ui.handlers.ActivityNavigator
import com.ralterix.hidden.App
import com.whcy.hiddensoftwareassistant.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class LoginActivityTest {
    @Test
    fun theLoginScreenOpensAndSignsNobodyIn() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ActivityNavigator.startLogin(host)
        // nextStartedActivity takes the intent off the host's shadow. That same intent then builds
        // LoginActivity, so any extras it carries reach the screen.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // Each way of logging in is expected to fail in the same way and leave the screen open for
        // another try.
        for (way in listOf(R.id.must_wechat_any, R.id.must_mobile_any)) {
            login.findViewById<android.view.View>(way).performClick()
            assertEquals("登录失败，请稍后重试", ShadowToast.getTextOfLatestToast())
            assertFalse(login.isFinishing)
        }
    }
}
