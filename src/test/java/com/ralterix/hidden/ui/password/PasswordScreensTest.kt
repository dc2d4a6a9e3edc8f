/*
 * Walks the password screens: setting a password with a repeat entry, verifying it at launch, and
 * changing or removing it. Each test starts with the stored password cleared and opens screens
 * with Robolectric. Digits go in through the PasswordFragment each screen hosts, and the main
 * looper is idled so the fragment's reaction and any dialog or toast happen before the assertions.
 */
package com.ralterix.hidden.ui.password

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.event.LaunchEvent
import app.privacy.EntryPasswordManager
import app.privacy.PreferenceStore
import com.ralterix.hidden.App
import com.whcy.hiddensoftwareassistant.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PasswordScreensTest {

    @Before
    fun noPassword() = EntryPasswordManager.saveEntryPassword("")

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent()).setup().get()

    /** Types [digits] one by one into the activity's password fragment. */
    private fun FragmentActivity.type(digits: String) {
        // The fragment must sit in R.id.password_container; the cast fails on a screen without it.
        val input = (supportFragmentManager.findFragmentById(R.id.password_container) as PasswordFragment).mDataBinding.passwordInput
        // Appending one character at a time lets the input react to each digit, as typing would,
        // rather than to one four-digit change.
        digits.forEach { input.append(it.toString()) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Text of a view in the dialog shown last; the !! throws if that dialog has no such view.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)!!.text.toString()

    private fun clickInDialog(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun setPasswordTwiceStartsOverOnMismatchThenShowsTheSavedOne() {
        val settings = open(PasswordActivity::class.java)
        settings.findViewById<View>(R.id.must_set_any)!!.performClick()
        // The intent the settings tap started is replayed to build the set-password screen, since
        // Robolectric does not start it by itself.
        val set = open(SetPasswordActivity::class.java, shadowOf(settings).nextStartedActivity)
        set.type("1234")
        // Hidden after the first entry while the second entry is awaited.
        assertEquals(View.GONE, set.mDataBinding.mustJumpAny.visibility)
        set.type("1243")
        assertEquals("两次输入不一致", ShadowToast.getTextOfLatestToast())
        // A mismatch starts over: the second-entry state is dropped, the jump view returns and
        // nothing is saved.
        assertEquals(View.VISIBLE, set.mDataBinding.mustJumpAny.visibility)
        assertFalse(EntryPasswordManager.hasEntryPassword())
        // Two matching entries follow, which shows the 1243 attempt left no state behind.
        set.type("1234")
        set.type("1234")
        // The saved value is read back from the preference key directly.
        assertEquals("1234", PreferenceStore.get("", "KEY_ENTRY_PASSWORD"))
        assertTrue(dialogText(R.id.must_content_tv).contains("1234"))
        clickInDialog(R.id.must_agree_any)
        assertTrue(set.isFinishing)
    }

    @Test
    fun verifyClearsAWrongPasswordAndPostsLaunchEventForTheRightOne() {
        EntryPasswordManager.saveEntryPassword("1234")
        val events = mutableListOf<LaunchEvent>()
        // An anonymous subscriber collects every LaunchEvent; it is unregistered before the
        // assertions so no later post reaches it.
        val subscriber = object { @Subscribe fun on(e: LaunchEvent) { events += e } }
        EventBus.getDefault().register(subscriber)
        // launchType 2 in the intent is the value the posted event must carry back.
        val verify = open(VerifyPassWordActivity::class.java, Intent().putExtra("launchType", 2))
        verify.type("0000")
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        // A wrong password only toasts: no event is posted and the screen stays open.
        assertTrue(events.isEmpty() && !verify.isFinishing)
        verify.type("1234")
        EventBus.getDefault().unregister(subscriber)
        assertEquals(listOf(2), events.map { it.launchType })
        assertTrue(verify.isFinishing)
    }

    @Test
    fun updateNeedsTheOldPasswordThenRemoveClearsItAndTheIcon() {
        EntryPasswordManager.saveEntryPassword("1234")
        val update = open(UpdataPasswordActivity::class.java)
        // The update screen first asks for the current password, so 1111 is rejected.
        update.type("1111")
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        update.type("1234")
        // The title switches once the old password is accepted, and the next entry is the new
        // password.
        assertEquals("新密码设置", update.mDataBinding.tvTitle.text.toString())
        update.type("5678")
        // Here a single entry of the new password saves it.
        assertEquals("5678", PreferenceStore.get("", "KEY_ENTRY_PASSWORD"))
        assertTrue(dialogText(R.id.must_content_tv).contains("5678"))

        // An icon alias is applied first, so that removing the password can be seen to reset the
        // icon.
        IconActivity.applyIcon(update, "com.ralterix.hidden.icon_2")
        // isUpdate false opens the same screen to remove the password instead.
        val remove = open(UpdataPasswordActivity::class.java, Intent().putExtra("isUpdate", false))
        remove.type("5678")
        clickInDialog(R.id.must_agree_any)
        assertFalse(EntryPasswordManager.hasEntryPassword())
        // With a default of "", reading "normal" proves the reset wrote that value.
        assertEquals("normal", PreferenceStore.get("", "KEY_CUR_COMPONENT_NAME"))
        assertTrue(remove.isFinishing)
    }
}
