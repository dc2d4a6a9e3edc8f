/*
 * Registers the test object itself on the default EventBus, calls setVip(true, false) and expects
 * exactly one event carrying true. isVip starts false, so this is a change from false. The finally
 * block unregisters and restores isVip even if setVip throws.
 */
package app.privacy

import com.ralterix.hidden.App
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import event.VipChangeEvent

/** VipManager posts the VipChangeEvent the fragments subscribe to: one class. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class VipChangeEventTest {
    private val heard = ArrayList<Boolean>()

    @Subscribe
    fun onVipChangeEvent(event: VipChangeEvent) {
        heard.add(event.isVip)
    }

    @Test
    fun setVipReachesTheFragmentsSubscription() {
        VipManager.isVip = false
        EventBus.getDefault().register(this)
        try {
            VipManager.setVip(true, false)
        } finally {
            EventBus.getDefault().unregister(this)
            VipManager.isVip = false
        }
        assertEquals(listOf(true), heard)
    }
}
