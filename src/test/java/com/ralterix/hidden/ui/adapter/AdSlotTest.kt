/*
 * Checks the ad slot of PrivacyAdapter. After one image file is set, refreshing the ad state twice
 * must neither add nor remove rows. Binding the slot's row starts one load, which ends hidden with
 * no ad once the main looper runs. A second bind must not load again.
 */
package com.ralterix.hidden.ui.adapter

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralterix.hidden.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AdSlotTest {
    @Test
    fun adSlotAsksOnceAndKeepsThatNoAdCame() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(activity).also { activity.setContentView(it) }
        val adapter = PrivacyAdapter(activity)
        adapter.init(list)
        adapter.setData(listOf(File(RuntimeEnvironment.getApplication().filesDir, "a.jpg").apply { writeText("x") }))
        // Row classes are recorded before the two refreshes, so any inserted or dropped row shows
        // up as a different list.
        val rows = adapter.items.map { it.javaClass }
        adapter.refreshAdBean(false)
        adapter.refreshAdBean(true)
        assertEquals(rows, adapter.items.map { it.javaClass })
        val slot = adapter.adBean
        val at = adapter.items.indexOf(slot)
        // The holder is created and bound by hand at the slot's position, so the test does not
        // depend on the list laying that row out.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(at))

        adapter.bindViewHolder(holder, at)
        assertTrue(slot.isLoading)
        // No ad arrives in the test, so draining the looper ends the load with the slot hidden.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(slot.isHidden)
        assertFalse(slot.isLoading)

        adapter.bindViewHolder(holder, at)
        assertFalse(slot.isLoading)
        assertNull(slot.ad)
    }
}
