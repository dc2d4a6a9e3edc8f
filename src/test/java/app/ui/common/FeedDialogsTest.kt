/*
 * Opens the close-feed dialog twice on one activity. Clicking tv4 in the first must call onClose,
 * and clicking tv_suggestion in the second must call onSuggestion. Each click must also dismiss
 * its own dialog. heard records the order of the callbacks.
 */
package app.ui.common

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import callback.Callback
import com.ralterix.hidden.App
import com.whcy.hiddensoftwareassistant.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class FeedDialogsTest {
    @Test
    fun aCloseReasonClosesTheAdAndSuggestionAsksForOne() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val heard = mutableListOf<String>()
        val listener = object : Callback {
            override fun onClose() { heard += "close" }
            override fun onSuggestion(activity: Activity) { heard += "suggestion" }
        }

        FeedDialogs.showCloseFeedDialog(activity, listener)
        val first = ShadowDialog.getLatestDialog()
        first.requireViewById<View>(R.id.tv4).performClick()
        // Taking getLatestDialog right after each show keeps a handle on that dialog, so both can
        // still be checked after the second one opens.
        FeedDialogs.showCloseFeedDialog(activity, listener)
        val second = ShadowDialog.getLatestDialog()
        second.requireViewById<View>(R.id.tv_suggestion).performClick()

        assertFalse(first.isShowing)
        assertFalse(second.isShowing)
        assertEquals(listOf("close", "suggestion"), heard)
    }
}
