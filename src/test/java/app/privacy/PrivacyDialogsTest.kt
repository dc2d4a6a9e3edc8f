package app.privacy

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ralterix.hidden.App
import com.whcy.hiddensoftwareassistant.R
import handlers.PrivacyHandler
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
    private fun start(): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        if (!(PreferenceStore.get(false, "KEY_PRIVACY_AGREED") as Boolean)) PrivacyDialogs.showPrivacyDialog(activity, false, { PreferenceStore.put(true, "KEY_PRIVACY_AGREED") }, PrivacyHandler(activity))
        return activity
    }

    @Test
    fun firstStartAsksForConsentAgreeGoesOnDisagreeLeaves() {
        val first = start()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.requireViewById<View>(R.id.must_agree_any).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(dialog.isShowing)
        assertFalse(first.isFinishing)

        start()
        assertSame(dialog, ShadowDialog.getLatestDialog())

        PreferenceStore.put(false, "KEY_PRIVACY_AGREED")
        val second = start()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.must_disagree_tv).performClick()
        assertTrue(second.isFinishing)
    }
}
