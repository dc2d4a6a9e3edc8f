/*
 * Tests the start screen's app grid in MainActivity, where the add entry comes first and the saved
 * apps follow. Setup gives Notes a real activity and launcher intent filter, saves Notes and Chat,
 * stores consent and builds the activity, waiting until all three cells are bound. @After destroys
 * the controller, so each test starts from a fresh activity. The tests cover the titles and the
 * banner indicator, recreating the fragment's view, launching and help, the toast for Chat, and
 * deletion through the cell's delete icon and a confirm dialog.
 */
package com.ralterix.hidden.ui.main

import app.privacy.PreferenceStore
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralterix.hidden.App
import com.ralterix.hidden.database.AppDatabaseHolder
import com.ralterix.hidden.model.AppInfo
import com.ralterix.hidden.ui.TutorialIssueActivity
import com.ralterix.hidden.ui.privacy.waitUntil
import com.whcy.hiddensoftwareassistant.R
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import event.VipChangeEvent

/** The hidden-app grid of the start screen, with Notes installed and Chat uninstalled. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MainFragmentTest {
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Reassigned after detach and attach, since the old RecyclerView belongs to the discarded
     * view.
     */
    private lateinit var grid: RecyclerView

    @Before
    fun startWithTwoSavedApps() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val main = ComponentName("com.example.notes", "com.example.notes.Main")
        // An activity plus a MAIN/LAUNCHER intent filter lets the package manager resolve Notes as
        // launchable; Chat gets neither.
        pm.addOrUpdateActivity(ActivityInfo().apply { packageName = main.packageName; name = main.className })
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        AppDatabaseHolder.instance!!.appDao().run {
            insert(AppInfo("com.example.notes", "Notes", 1L))
            insert(AppInfo("com.example.chat", "Chat", 2L))
        }
        PreferenceStore.put(true, "KEY_PRIVACY_AGREED") // consent given at an earlier start
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        grid = controller.get().findViewById(R.id.must_recycler_view)
        // Three cells are the add entry plus two apps; position 2 must be bound before cell() can
        // read it.
        waitUntil { grid.adapter!!.itemCount == 3 && grid.findViewHolderForAdapterPosition(2) != null }
    }

    @After
    fun stop() {
        controller.destroy()
    }

    /**
     * Throws if the position has no bound holder, so callers wait for layout first.
     */
    private fun cell(position: Int) = grid.findViewHolderForAdapterPosition(position)!!.itemView

    private fun titles() = (0 until grid.adapter!!.itemCount).map { cell(it).findViewById<TextView>(R.id.must_title_tv).text.toString() }

    @Test
    fun gridShowsTheSavedAppsAndLaunchesOne() {
        assertEquals(listOf("添加应用", "Notes", "Chat"), titles())
        // The indicator holds three dots, and the count stays three after a VipChangeEvent.
        assertEquals(3, controller.get().findViewById<LinearLayout>(R.id.ll_banner_indicator).childCount)
        EventBus.getDefault().post(VipChangeEvent(true))
        assertEquals(3, controller.get().findViewById<LinearLayout>(R.id.ll_banner_indicator).childCount)
        // A view made again for the same fragment still shows three banner images.
        val manager = controller.get().supportFragmentManager
        // Detaching and then attaching with commitNow rebuilds the fragment's view at once, and
        // the indicator must again hold three children, not six.
        val tab = manager.findFragmentByTag("tab0")!!
        manager.beginTransaction().detach(tab).commitNow()
        manager.beginTransaction().attach(tab).commitNow()
        assertEquals(3, controller.get().findViewById<LinearLayout>(R.id.ll_banner_indicator).childCount)
        grid = controller.get().findViewById(R.id.must_recycler_view)
        waitUntil { grid.findViewHolderForAdapterPosition(2) != null }

        // Position 1 is Notes because the add entry takes position 0.
        cell(1).performClick()
        assertEquals("com.example.notes.Main", shadowOf(controller.get()).nextStartedActivity.component!!.className)
        controller.get().findViewById<View>(R.id.must_help_any).performClick()
        assertEquals(TutorialIssueActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun launchingAnUninstalledAppShowsTheToast() {
        cell(2).performClick()
        assertEquals("手机应用已卸载无法使用", ShadowToast.getTextOfLatestToast())
        // The tap on Chat starts nothing.
        assertEquals(null, shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun deleteAsksFirstThenRemovesTheApp() {
        cell(2).performLongClick()
        // A long press shows a delete icon on the cell; the wait lets the rebind finish before the
        // icon is clicked.
        waitUntil { grid.findViewHolderForAdapterPosition(2)?.itemView?.findViewById<View>(R.id.iv_app_delete)?.visibility == View.VISIBLE }
        cell(2).findViewById<View>(R.id.iv_app_delete).performClick()
        // The app is removed only after agreeing in the dialog; then the grid keeps the add entry
        // and Notes, and the database keeps Notes.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.must_agree_any).performClick()

        waitUntil { grid.adapter!!.itemCount == 2 }
        assertEquals(listOf("添加应用", "Notes"), titles())
        assertEquals(listOf("com.example.notes"), AppDatabaseHolder.instance!!.appDao().getAll().map { it.packageName })
    }
}
