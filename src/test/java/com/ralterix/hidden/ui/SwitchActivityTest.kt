/*
 * Checks that each of SwitchActivity's three rows stores a setting that its reader elsewhere sees.
 * readers lists the three readers in row order, with the ad reader negated so that every value is
 * true when its row is on. Tapping all three rows turns all three on. A second screen shows them
 * on, and toggling its second row flips only the help-hiding reader. The My tab must then hide its
 * help entry.
 */
package com.ralterix.hidden.ui

import androidx.fragment.app.FragmentActivity
import app.privacy.PrivacyConfig
import app.ui.common.AdSwitch
import com.ralterix.hidden.App
import com.ralterix.hidden.ui.main.MyFragment
import common.AppSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SwitchActivityTest {
    private fun readers() = listOf(PrivacyConfig.isChangeIconDisabled(), AppSwitch.isHideHelp(), !AdSwitch.isAdEnabled())

    private fun SwitchActivity.checked() = mDataBinding.run { listOf(mainSwitch, secondSwitch, extraSwitch).map { it.isChecked } }

    @Test
    fun eachSwitchIsStoredAndReadByWhatItControls() {
        val switches = Robolectric.buildActivity(SwitchActivity::class.java).setup().get()
        assertEquals(listOf(false, false, false), readers())
        // The rows are tapped, not the switches, so a row tap alone must toggle its switch and
        // store the value.
        switches.mDataBinding.run { listOf(mainSwitchRow, secondSwitchRow, extraSwitchRow) }.forEach { it.performClick() }
        assertEquals(listOf(true, true, true), switches.checked())
        assertEquals(listOf(true, true, true), readers())

        val again = Robolectric.buildActivity(SwitchActivity::class.java).setup().get()
        assertEquals(listOf(true, true, true), again.checked())
        again.mDataBinding.secondSwitchRow.performClick()
        assertEquals(listOf(true, false, true), readers())
        // This second tap turns the setting back on, so the My tab built below is made with help
        // hidden.
        again.mDataBinding.secondSwitchRow.performClick()

        // The help entry of the My tab goes with the second switch.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = MyFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        assertEquals(android.view.View.GONE, tab.mDataBinding.mustHelpAny.visibility)

        again.mDataBinding.mustBackAny.performClick()
        assertTrue(again.isFinishing)
    }
}
