/*
 * Drives MainActivity through the consent dialog. Before agreeing, currentTab is -1; after agree
 * and half a second of main-looper time, the dialog is gone and tab 0 is shown. A second start
 * shows no new dialog. Once KEY_PRIVACY_AGREED is set back to false, a disagree click finishes the
 * activity and no tab is selected.
 */
package app.privacy

import android.os.Looper
import android.view.View
import com.ralterix.hidden.App
import com.ralterix.hidden.ui.main.MainActivity
import com.whcy.hiddensoftwareassistant.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PrivacyDialogsTest {
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun firstStartAsksForConsentAgreeGoesOnDisagreeLeaves() {
        EntryPasswordManager.saveEntryPassword("") // no entry password: consent is the whole start chain
        val first = start()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(-1, first.currentTab)
        dialog.requireViewById<View>(R.id.must_agree_any).performClick()
        // idleFor runs the main-looper tasks due within 500 ms, so any delayed steps after agree
        // have run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(dialog.isShowing)
        assertEquals(0, first.currentTab)

        assertEquals(0, start().currentTab)
        assertSame(dialog, ShadowDialog.getLatestDialog())

        PreferenceStore.put(false, "KEY_PRIVACY_AGREED")
        val second = start()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.must_disagree_tv).performClick()
        assertTrue(second.isFinishing)
        assertEquals(-1, second.currentTab)
    }
}
