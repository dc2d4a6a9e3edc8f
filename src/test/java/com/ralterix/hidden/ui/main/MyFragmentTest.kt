/*
 * Tests the My tab of MainActivity against a local BackendServer whose URL is passed as a system
 * property under DataRepository.SERVER_URL. myTab sets the user the back-end returns, opens
 * MainActivity, picks the tab by its label and waits until the view model holds user info, then
 * idles the main looper so the bound views show it. The tests check how tourist, wechat and mobile
 * logins change the name, VIP text, visibilities and target screens, then cache clearing, each
 * entry's screen, the version check and account cancellation. @After stops the server, clears the
 * property and resets UserSession.userInfo, so no login carries into the next test.
 */
package com.ralterix.hidden.ui.main

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.data.DataRepository
import app.privacy.PreferenceStore
import app.privacy.UserSession
import com.ralterix.android.server.BackendServer
import com.ralterix.hidden.App
import com.ralterix.hidden.ui.AddNoteActivity
import com.ralterix.hidden.ui.LoginActivity
import com.ralterix.hidden.ui.PersonalInformationActivity
import com.ralterix.hidden.ui.SwitchActivity
import com.ralterix.hidden.ui.VipActivity
import com.ralterix.hidden.ui.help.HelpActivity2
import com.ralterix.hidden.ui.privacy.waitUntil
import com.whcy.hiddensoftwareassistant.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MyFragmentTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own started server.
     */
    private val server = BackendServer().start()

    @Before
    fun serve() = System.setProperty(DataRepository.SERVER_URL, server.url).let { }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(DataRepository.SERVER_URL)
        UserSession.userInfo = null
    }

    /** The My tab of the launcher for the back-end's [user], once its user info is shown. */
    private fun myTab(user: Map<String, Any?>?): Pair<FragmentActivity, MyFragment> {
        // The user must be set before the activity is built, since the wait below expects the tab
        // to show it.
        server.user = user
        PreferenceStore.put(true, "KEY_PRIVACY_AGREED") // consent given at an earlier start
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabBar = activity.findViewById<ViewGroup>(R.id.main_tab_bar)
        (0 until tabBar.childCount).map { tabBar.getChildAt(it) as TextView }.first { it.text == "我的" }.performClick()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MyFragment>().single()
        // Only waits when a user is given; with null, userInfo is never awaited.
        if (user != null) waitUntil { fragment.viewModel.userInfo.value != null }
        // Runs pending main-thread work so the observed user info reaches the bound views before
        // any assertion.
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment
    }

    /**
     * Clicks the view and returns the class name of the started activity; the !! throws if the
     * click started nothing.
     */
    private fun FragmentActivity.opens(view: View): String {
        view.performClick()
        return shadowOf(this).nextStartedActivity.component!!.className
    }

    @Test
    fun eachLoginStateShowsItsUserAndEntries() {
        // Each myTab call builds a new MainActivity, so the three logins are checked in turn
        // within one test.
        val (tourist, touristTab) = myTab(mapOf("id" to 7, "login_type" to "tourist"))
        with(touristTab.mDataBinding) {
            assertEquals("一键登录", mustNameTv.text.toString())
            assertEquals(View.GONE, mustExitAny.visibility)
            assertEquals(LoginActivity::class.java.name, tourist.opens(mustHeadIv))
            assertEquals(LoginActivity::class.java.name, tourist.opens(mustVipAny))
        }
        assertTrue(UserSession.userInfo!!.isTouristLogin())

        val (wechat, wechatTab) = myTab(mapOf("id" to 8, "nickname" to "Ann", "login_type" to "wechat", "vip" to true))
        with(wechatTab.mDataBinding) {
            assertEquals("Ann", mustNameTv.text.toString())
            assertEquals("尊贵的会员用户享所有特权", mustVipTipTv.text.toString())
            // For a logged-in VIP, the exit and logout entries show and the VIP entry hides.
            assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE),
                listOf(mustExitAny, mustLogoutAny, mustVipAny).map { it.visibility })
            assertEquals(PersonalInformationActivity::class.java.name, wechat.opens(mustLoginAny))
        }

        // The number arrives padded with spaces, and the name shows it trimmed.
        val (mobile, mobileTab) = myTab(mapOf("id" to 9, "mobile" to " 13800000000 ", "login_type" to "mobile", "vip" to false))
        with(mobileTab.mDataBinding) {
            assertEquals("13800000000", mustNameTv.text.toString())
            assertEquals("开通会员享特权", mustVipTipTv.text.toString())
            assertEquals(PersonalInformationActivity::class.java.name, mobile.opens(mustHeadIv))
            assertEquals(VipActivity::class.java.name, mobile.opens(mustVipAny))
        }
    }

    @Test
    fun theCacheIsClearedAndEachEntryOpensItsScreen() {
        // A stored CLEAN_SIZE of 250 is expected to read as 2.50M. Clearing empties cacheDir and
        // sets the stored size to 0.
        PreferenceStore.put(250, "CLEAN_SIZE")
        val (activity, tab) = myTab(null)
        File(activity.cacheDir, "old.tmp").writeText("cached")
        with(tab.mDataBinding) {
            assertEquals("2.50M", mustClearTv.text.toString())
            mustClearAny.performClick()
            assertEquals(0, activity.cacheDir.listFiles()!!.size)
            assertEquals(0, PreferenceStore.get(-1, "CLEAN_SIZE"))

            // Entries are clicked in this order and compared by simple class name, so the two
            // lists must stay aligned.
            val screens = listOf(mustHelpAny, mustFeedbackAny, llJztz, mustPolicyAny, mustProtocolAny,
                mustAboutAny, ivSetting, llFwbh, llZqyc, llNoLogin, mustExitAny).map { activity.opens(it).substringAfterLast('.') }
            assertEquals(listOf(HelpActivity2::class, AddNoteActivity::class, AddNoteActivity::class,
                PrivacyPolicyActivity::class, ProtocolActivity::class, AboutUsActivity::class, SwitchActivity::class,
                ServiceNumberActivity::class, MissingActivity::class, LoginActivity::class, LoginActivity::class)
                .map { it.simpleName }, screens)

            mustContactAny.performClick()
            // The contact entry opens a dialog with a save button rather than a screen.
            assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.must_save_any) != null)
        }
    }

    @Test
    fun theVersionCheckComparesTheBackEndsLatestWithThisVersionShownInAboutUs() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertTrue(about.findViewById<TextView>(R.id.must_content_tv).text.endsWith(" 1.0.0"))
        val (_, tab) = myTab(null)
        // Clicks the check entry and waits until the latest AlertDialog shows a message other than
        // the progress text. It returns that message and dismisses the dialog, so the next check
        // sees a new one.
        fun check(): String {
            tab.mDataBinding.mustCheckAny.performClick()
            waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { shadowOf(it).message != "正在检查更新..." } == true }
            return shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.toString().also { ShadowDialog.getLatestDialog().dismiss() }
        }
        // Version code 1 matches this build, shown as 1.0.0 in About; code 2 is newer, so its name
        // appears in the message. With the server stopped, the check gets no answer and shows its
        // error message.
        server.latestVersion = mapOf("version_code" to 1, "version_name" to "1.0.0")
        assertEquals("当前已是最新版本", check())
        server.latestVersion = mapOf("version_code" to 2, "version_name" to "1.1.0")
        assertEquals("发现新版本 1.1.0", check())
        server.stop()
        assertEquals("检查更新失败，请稍后重试", check())
    }

    @Test
    fun cancellingTheAccountEndsItAtTheBackEnd() {
        val (_, tab) = myTab(mapOf("id" to 8, "nickname" to "Ann", "login_type" to "wechat"))
        tab.mDataBinding.mustLogoutAny.performClick()
        // The logout entry cancels the account, and the test waits until both the server's user
        // and UserSession are cleared; the view model then holds no user.
        waitUntil { server.user == null && UserSession.userInfo == null }
        assertNull(tab.viewModel.userInfo.value)
    }
}
