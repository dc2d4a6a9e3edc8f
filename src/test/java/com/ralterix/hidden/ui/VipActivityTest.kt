/*
 * Checks that paying for VIP empties the ad containers of the Tool and My tabs. The test shows
 * every tab of MainActivity so both fragments have views, then puts a placeholder view into each
 * must_ad_fl. It sets Billing.answer to true and taps pay on VipActivity. After 100 ms of
 * main-looper time both containers must be empty and the VIP state must show. The After hook
 * resets Billing.answer and VipManager.isVip, since both are shared by every test in the run.
 */
package com.ralterix.hidden.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.privacy.PreferenceStore
import app.privacy.VipManager
import billing.Billing
import com.ralterix.hidden.App
import com.ralterix.hidden.ui.main.MainActivity
import com.ralterix.hidden.ui.main.MyFragment
import com.ralterix.hidden.ui.main.ToolFragment
import com.whcy.hiddensoftwareassistant.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class VipActivityTest {
    @After
    fun reset() {
        Billing.answer = false
        VipManager.isVip = false
    }

    @Test
    fun paidVipClearsTheAdContainersOfTheTabs() {
        PreferenceStore.put(true, "KEY_PRIVACY_AGREED") // consent given at an earlier start
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each tab is shown once, so both fragments exist with views before the fragment list is
        // searched.
        main.tabs.indices.forEach { main.showTab(it) }
        val containers = main.supportFragmentManager.fragments
            .filter { it is ToolFragment || it is MyFragment }
            .map { it.requireView().findViewById<ViewGroup>(R.id.must_ad_fl)!! }
        // The banners the ad service showed before.
        containers.forEach { it.addView(View(main)) }

        Billing.answer = true
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        vip.requireViewById<View>(R.id.must_pay_any).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        // Exactly two containers means one Tool fragment and one My fragment were found.
        assertEquals(2, containers.size)
        containers.forEach { assertEquals(0, it.childCount) }
        assertTrue(VipManager.isVipUser())
        assertEquals("VIP会员已开通", vip.requireViewById<TextView>(R.id.must_vip_state_tv).text)
    }
}
