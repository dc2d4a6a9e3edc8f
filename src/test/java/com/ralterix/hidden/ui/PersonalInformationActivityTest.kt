/*
 * Checks the account screen against a BackendServer that serves user 8, named Ann. screen builds
 * the activity and waits until the name has loaded. One test runs the account-cancel dialog's
 * countdown to its end and expects the server's user to be cleared and the screen to close. The
 * other confirms the exit dialog and expects LoginActivity to start. The After hook stops the
 * server, clears the URL property and resets UserSession.userInfo so no login carries over to
 * another test.
 */
package com.ralterix.hidden.ui

import android.os.Looper
import android.view.View
import app.data.DataRepository
import app.privacy.UserSession
import com.ralterix.android.server.BackendServer
import com.ralterix.hidden.App
import com.whcy.hiddensoftwareassistant.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PersonalInformationActivityTest {
    private val server = BackendServer().start()

    @Before
    fun serve() {
        server.user = mapOf("id" to 8, "nickname" to "Ann", "login_type" to "wechat")
        System.setProperty(DataRepository.SERVER_URL, server.url)
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(DataRepository.SERVER_URL)
        UserSession.userInfo = null
    }

    /**
     * Polls about every 20 ms. Each of the seconds * 50 rounds drains the main looper, checks the
     * condition, then sleeps; for example, 5 gives 250 rounds, about 5 seconds. On timeout it
     * throws so the test fails.
     */
    private fun until(seconds: Int = 5, condition: () -> Boolean) {
        repeat(seconds * 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun screen() = Robolectric.buildActivity(PersonalInformationActivity::class.java).setup().get().also { screen ->
        until { screen.mDataBinding.mustNameTv.text.toString() == "Ann" }
        assertEquals("ID：8", screen.mDataBinding.mustIdTv.text.toString())
    }

    @Test
    fun theCancelButtonUnlocksAfterTenTicksAndCancelsTheAccount() {
        val screen = screen()
        screen.mDataBinding.mustLogoutAny.performClick()
        val agree = ShadowDialog.getLatestDialog().findViewById<View>(R.id.must_agree_any) as android.widget.TextView
        assertFalse(agree.isEnabled)
        // The button label counts down while the button stays disabled. Reaching 注销（5） shows the
        // countdown is running before it has ended.
        until { agree.text.toString() == "注销（5）" }
        assertFalse(agree.isEnabled)
        // until(12) gives the remaining countdown about 12 seconds before the test times out.
        until(12) { agree.isEnabled }
        assertEquals("注销", agree.text.toString())

        agree.performClick()
        until { screen.isFinishing }
        // Confirming the cancel must clear the user the server holds.
        assertEquals(null, server.user)
    }

    @Test
    fun exitGoesToTheLoginScreen() {
        val screen = screen()
        screen.mDataBinding.mustExitAny.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.must_agree_any).performClick()
        // A single confirm must both start LoginActivity and finish this screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }
}
