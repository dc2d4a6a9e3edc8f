/*
 * Drives the add-apps screen from start to finish. install registers a fake launchable package
 * with Robolectric's package manager. The screen's outer list has a hot row at position 0 and the
 * installed section at position 1, and each holds an inner RecyclerView of app rows. add taps a
 * row's button and confirms the dialog that opens. The test then waits for the button labels to
 * change, for two rows in the database, and for MainActivity's grid to list both apps after its
 * first tile.
 */
package com.ralterix.hidden.ui

import app.privacy.PreferenceStore
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralterix.hidden.App
import com.ralterix.hidden.database.AppDatabaseHolder
import com.ralterix.hidden.ui.main.MainActivity
import com.ralterix.hidden.ui.privacy.waitUntil
import com.whcy.hiddensoftwareassistant.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Adding apps: two installed launchable apps offered, added through the dialog, then in the grid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AddApplicationActivityTest {

    private fun install(pkg: String, label: String) {
        // The activity also gets a MAIN/LAUNCHER filter; without it the package would not match a
        // query for launchable apps.
        val main = ComponentName(pkg, "$pkg.Main")
        // nonLocalizedLabel is set on both the application and the activity, so the shown name is
        // the label whichever of the two the screen reads.
        val app = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        pm.addOrUpdateActivity(ActivityInfo().apply { packageName = pkg; name = main.className; applicationInfo = app; nonLocalizedLabel = label })
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** The rows of the "已安装应用" section: name to button label. */
    private fun section(list: RecyclerView): RecyclerView =
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.recycler_view)

    /**
     * Reads every adapter position as a pair: tv_name text to tv_item_add_application text. Every
     * row must already be bound, or the !! on findViewHolderForAdapterPosition throws.
     */
    private fun RecyclerView.rows() = (0 until adapter!!.itemCount).map {
        val row = findViewHolderForAdapterPosition(it)!!.itemView
        row.findViewById<TextView>(R.id.tv_name).text.toString() to row.findViewById<TextView>(R.id.tv_item_add_application).text.toString()
    }

    private fun add(list: RecyclerView, position: Int) {
        // Taps the button of the given row in the installed section, then the confirm button in
        // the newest dialog. The tap must open a dialog, otherwise the second click lands on
        // whatever dialog was shown last.
        section(list).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.tv_item_add_application).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.must_confirm_any).performClick()
    }

    @Test
    fun twoInstalledAppsAreAddedAndShownInTheGrid() {
        install("com.example.notes", "Notes")
        install("com.example.chat", "Chat")
        val activity = Robolectric.buildActivity(AddApplicationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The list fills after setup returns. So the test waits for both outer rows and for the
        // section's holder to be bound before reading it.
        waitUntil { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        // Chat is listed before Notes even though it was installed second, and neither app is
        // added yet.
        assertEquals(listOf("Chat" to "添加", "Notes" to "添加"), section(list).rows())
        // The hot row's grid shows the installed apps too.
        val hot = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf("Chat" to "添加", "Notes" to "添加"), hot.rows())

        // Position 0 in the section is Chat, so only Chat's label turns to 已添加.
        add(list, 0)
        waitUntil { section(list).rows() == listOf("Chat" to "已添加", "Notes" to "添加") }
        add(list, 1)
        // Both adds must reach the database before MainActivity reads it; the label change alone
        // does not prove the write has finished.
        waitUntil { AppDatabaseHolder.instance!!.appDao().getAll().size == 2 }
        waitUntil { section(list).rows() == listOf("Chat" to "已添加", "Notes" to "已添加") }

        PreferenceStore.put(true, "KEY_PRIVACY_AGREED") // consent given at an earlier start
        // The grid's first tile is the 添加应用 entry, so two saved apps make three items.
        val grid = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.must_recycler_view)
        waitUntil { grid.adapter!!.itemCount == 3 && grid.findViewHolderForAdapterPosition(2) != null }
        assertEquals(listOf("添加应用", "Chat", "Notes"), (0..2).map {
            grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.must_title_tv).text.toString()
        })
    }
}
