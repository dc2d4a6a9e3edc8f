/*
 * Two VIP tests. @After clears the billing answer, the VIP flag, the cached server time and the
 * server URL so that nothing leaks into the next test. The first test walks from a guarded action
 * through the VIP dialog into VipActivity and a payment that does not complete. The second shows
 * that a due time still ahead on the device clock counts as expired once the server's clock has
 * been fetched.
 */
package app.privacy

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.action.Action
import app.data.DataRepository
import billing.Billing
import com.ralterix.android.server.BackendServer
import com.ralterix.hidden.App
import com.ralterix.hidden.ui.VipActivity
import com.whcy.hiddensoftwareassistant.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class VipManagerTest {
    @After
    fun reset() {
        Billing.answer = false
        VipManager.isVip = false
        TimeUtils.serverTime = 0L
        System.clearProperty(DataRepository.SERVER_URL)
    }

    @Test
    fun vipDialogLeadsToPaymentThatAnswersUnpaidAndUnlocksNothing() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var unlocked = false
        // The action flips unlocked only if it actually runs, and the last assert checks that it
        // never does.
        AccessGuard.requireLoginThen(activity, false, Action { unlocked = true })

        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.must_confirm_any).performClick()
        // The confirm click starts an activity, and its intent is replayed into a real
        // VipActivity.
        val intent = shadowOf(activity).nextStartedActivity
        val vip = Robolectric.buildActivity(VipActivity::class.java, intent).setup().get()
        vip.requireViewById<View>(R.id.must_pay_any).performClick()

        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast())
        assertEquals("未开通VIP会员", vip.requireViewById<TextView>(R.id.must_vip_state_tv).text)
        assertFalse(VipManager.isVipUser())
        assertFalse(unlocked)
    }

    @Test
    fun serverTimeExpiresADueTimeTheDeviceClockStillAccepts() {
        val hour = 60 * 60 * 1000L
        val server = BackendServer().start()
        try {
            // The server clock runs two hours ahead while the stored due time is one hour ahead,
            // so the device clock says valid and the server clock says expired.
            server.clock = { System.currentTimeMillis() + 2 * hour }
            System.setProperty(DataRepository.SERVER_URL, server.url)
            PreferenceStore.put(System.currentTimeMillis() + hour, "KEY_VIP_DUE_TIME")
            assertTrue(VipManager.isVipUser())

            VipCallbackAction.ON_AD_LOAD.invoke()
            val end = System.currentTimeMillis() + 10_000
            // Polls every 20 ms for up to 10 s until the server time has arrived.
            while (TimeUtils.serverTime == 0L && System.currentTimeMillis() < end) Thread.sleep(20)

            assertFalse(VipManager.isVipUser())
        } finally {
            server.stop()
        }
    }
}
