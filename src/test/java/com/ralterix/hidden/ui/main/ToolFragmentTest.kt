/*
 * Starts MainActivity with consent already recorded, switches to its second tab and checks the
 * tool fragment. It covers the four entries, the preference that hides the change-icon entry and
 * the VIP event that empties the ad slot. Each test goes through toolTab, which sets the
 * controller that the @After method destroys.
 */
package com.ralterix.hidden.ui.main

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.privacy.PreferenceStore
import com.ralterix.hidden.App
import com.ralterix.hidden.ui.password.IconActivity
import com.ralterix.hidden.ui.password.PasswordActivity
import com.ralterix.hidden.ui.privacy.PrivateAlbumActivity
import com.ralterix.hidden.ui.privacy.PrivateVideoActivity
import com.whcy.hiddensoftwareassistant.R
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import event.VipChangeEvent

/** The tool tab. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ToolFragmentTest {
    /**
     * Set by toolTab; every test must call it before stop runs, or reading this lateinit property
     * throws.
     */
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun stop() {
        controller.destroy()
    }

    private fun toolTab(): MainActivity {
        PreferenceStore.put(true, "KEY_PRIVACY_AGREED") // consent given at an earlier start
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Child 1 of the tab bar is the second tab; idling lets its fragment transaction and
        // layout finish before views are looked up.
        activity.findViewById<LinearLayout>(R.id.main_tab_bar).getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun theFourEntriesOpenTheirScreens() {
        val activity = toolTab()
        val opened = listOf(R.id.iv_tool_password_set, R.id.iv_tool_change_icon, R.id.iv_tool_hide_album, R.id.iv_tool_hide_video).map {
            activity.findViewById<View>(it).performClick()
            // nextStartedActivity removes the intent it returns, so each check sees only the
            // screen that its own click started.
            shadowOf(activity).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(PasswordActivity::class, IconActivity::class, PrivateAlbumActivity::class, PrivateVideoActivity::class).map { it.java.name }, opened)
    }

    @Test
    fun theChangeIconEntryIsHiddenWhenItsSwitchIsOn() {
        // The preference is written before toolTab builds the screen, so it is already stored when
        // the tool tab first shows.
        PreferenceStore.put(true, "isSwitch")
        val activity = toolTab()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.iv_tool_change_icon).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.view_tool_change_icon_003).visibility)
    }

    @Test
    fun becomingVipClearsTheAdContainer() {
        val activity = toolTab()
        val tool = activity.supportFragmentManager.fragments.filterIsInstance<ToolFragment>().single()
        val ad = tool.requireView().findViewById<FrameLayout>(R.id.must_ad_fl)
        // A child is added first so that clearing the container can be observed.
        ad.addView(View(activity))
        EventBus.getDefault().post(VipChangeEvent(true))
        // This is checked right after post with no looper idle, so the fragment's handler must run
        // during post for it to hold.
        assertEquals(0, ad.childCount)
        assertEquals(View.GONE, ad.visibility)
    }
}
