/*
 * Checks the screen that swaps the launcher icon. A tap opens a dialog listing six icons; choosing
 * one and confirming enables that activity alias, disables the other aliases and the main
 * activity, stores the choice and marks that row the next time. Without a saved entry password the
 * same tap instead opens a dialog whose agree button leads to password settings.
 */
package com.ralterix.hidden.ui.password

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.privacy.EntryPasswordManager
import app.privacy.PreferenceStore
import com.ralterix.hidden.App
import com.whcy.hiddensoftwareassistant.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class IconActivityTest {

    /**
     * Runs every task posted to the main looper, including the follow-up work of clicks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns both the activity and the dialog's list: the test needs the package manager of the
     * one and the rows of the other.
     */
    private fun openIconDialog(): Pair<IconActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(IconActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.must_change_any)!!.performClick()
        idle()
        return activity to ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.must_recycler_view)!!
    }

    /**
     * Positions 0–5 whose selection tag is visible; all six rows must be laid out, since a missing
     * holder fails the !!.
     */
    private fun marked(list: RecyclerView) = (0 until 6).filter {
        list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.must_tag_any)!!.visibility == View.VISIBLE
    }

    @Test
    fun choosingIconThreeSwitchesTheLauncherAliasAndIsPreselectedNextTime() {
        // A saved password makes the tap open the icon list rather than the need-password dialog.
        EntryPasswordManager.saveEntryPassword("1234")
        val (activity, list) = openIconDialog()
        // No choice is stored yet, so row 0 is the one marked.
        assertEquals(listOf(0), marked(list))
        // Row index 2 is the third icon, matching the alias icon_3 checked below.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.must_confirm_any)!!.performClick()
        idle()

        val pm = activity.packageManager
        fun state(name: String) = pm.getComponentEnabledSetting(ComponentName(activity.packageName, name))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("com.ralterix.hidden.icon_3"))
        (listOf(1, 2, 4, 5, 6).map { "com.ralterix.hidden.icon_$it" } + "com.ralterix.hidden.ui.main.MainActivity").forEach {
            // The alias name is passed as the assertion message, so a failure names the component
            // that stayed enabled.
            assertEquals(it, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(it))
        }
        // The default "normal" comes back only when nothing is stored, so reading the alias name
        // proves it was written.
        assertEquals("com.ralterix.hidden.icon_3", PreferenceStore.get("normal", "KEY_CUR_COMPONENT_NAME"))
        assertEquals("图标已成功替换", ShadowToast.getTextOfLatestToast())
        // A fresh dialog from a second activity marks row 2, read back from the stored name.
        assertEquals(listOf(2), marked(openIconDialog().second))
    }

    @Test
    fun withoutPasswordTheNeedPasswordDialogLeadsToPasswordSettings() {
        EntryPasswordManager.saveEntryPassword("")
        val activity = Robolectric.buildActivity(IconActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.must_change_any)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.must_agree_any)!!.performClick()
        idle()
        assertEquals(PasswordActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
