/*
 * Checks the entry-password gate of MainActivity. With consent stored and a password saved, the
 * start opens VerifyPassWordActivity and leaves currentTab at -1, and taps on the tab bar add no
 * fragment until a LaunchEvent posted on EventBus chooses a tab. The second test builds the
 * password screen from the intent it was started with and shows that back closes it while the main
 * screen stays without a tab.
 */
package com.ralterix.hidden.ui.main

import android.view.ViewGroup
import app.event.LaunchEvent
import app.privacy.EntryPasswordManager
import app.privacy.PreferenceStore
import com.ralterix.hidden.App
import com.ralterix.hidden.ui.password.VerifyPassWordActivity
import com.whcy.hiddensoftwareassistant.R
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The start with an entry password set: the password is asked first, its LaunchEvent goes on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MainActivityTest {
    @Test
    fun withAnEntryPasswordTheStartAsksForItAndGoesOnAtItsLaunchEvent() {
        PreferenceStore.put(true, "KEY_PRIVACY_AGREED")
        EntryPasswordManager.saveEntryPassword("1234")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(VerifyPassWordActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // -1 means no tab is chosen yet, as LaunchEvent(0) later sets 0.
        assertEquals(-1, activity.currentTab)
        // While the password is pending, a tap on the first tab is ignored, so no fragment is
        // added.
        activity.findViewById<ViewGroup>(R.id.main_tab_bar).getChildAt(0).performClick()
        assertEquals(-1, activity.currentTab)
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
        // The check right after the post relies on the event being handled before post returns.
        EventBus.getDefault().post(LaunchEvent(0))
        assertEquals(0, activity.currentTab)
    }

    @Test
    fun backOnThePasswordScreenLeavesWithoutGoingOn() {
        PreferenceStore.put(true, "KEY_PRIVACY_AGREED")
        EntryPasswordManager.saveEntryPassword("1234")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The password screen is built from the intent MainActivity started, so it gets the same
        // extras a real start would pass.
        val verify = Robolectric.buildActivity(VerifyPassWordActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(verify.onBackPressedDispatcher.hasEnabledCallbacks()) // back is the screen's own: it leaves the app
        verify.onBackPressedDispatcher.onBackPressed()
        assertTrue(verify.isFinishing)
        // Leaving by back sends no LaunchEvent, so the main screen still has no tab.
        assertEquals(-1, main.currentTab)
    }

    @After
    fun noPassword() = EntryPasswordManager.saveEntryPassword("")
}
