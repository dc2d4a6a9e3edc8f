/*
 * Runs one shared user scenario against four hidden-app grids: the space tab of PrivacyActivity
 * and three tabs of MainActivity. The @Before step gives Notes alone a launcher ResolveInfo and
 * saves both Notes and Chat in the app database, so only Notes can be started. Each test finds its
 * fragment and passes its RecyclerView, any trailing entries, a lookup for the add view and two
 * flags to runGrid. runGrid then checks the titles, launching, the refusal, deletion, the add
 * entry and, when asked, an app added through EventBus. Each start is asserted through
 * nextStartedActivity right after its click, so the order of clicks and checks must match.
 */
package com.ralterix.hidden.ui.main

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.privacy.PreferenceStore
import com.ralterix.hidden.App
import com.ralterix.hidden.database.AppDatabaseHolder
import com.ralterix.hidden.model.AppInfo
import com.ralterix.hidden.ui.AddApplicationActivity
import com.ralterix.hidden.ui.PrivacyActivity
import com.ralterix.hidden.ui.privacy.waitUntil
import com.whcy.hiddensoftwareassistant.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import event.AddApplicationEvent

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AppGridsTest {
    private val notes = "com.example.notes"
    private val chat = "com.example.chat"

    /** Two saved apps: Notes is installed and launchable, Chat is not installed. */
    @Before
    fun twoSavedApps() {
        // Only Notes is matched by a MAIN/LAUNCHER intent with a ResolveInfo, so Chat has nothing
        // to launch and the tests expect it to be refused.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(notes)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = notes; name = "$notes.Main" }
        })
        // The tests expect Notes before Chat, the order in which they are inserted here with
        // timestamps 1 and 2.
        AppDatabaseHolder.instance!!.appDao().run {
            insert(AppInfo(notes, "Notes", 1L))
            insert(AppInfo(chat, "Chat", 2L))
        }
    }

    /**
     * Reads the title of every adapter position; the !! throws if a position has no bound view
     * holder yet, so callers wait for layout first.
     */
    private fun RecyclerView.titles() = (0 until adapter!!.itemCount).map {
        findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.must_title_tv)!!.text.toString()
    }

    /**
     * Always acts on the most recently shown dialog, so it must run right after the action that
     * opens that dialog.
     */
    private fun click(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id)!!.performClick()

    /**
     * The grid as a user runs it: both apps shown, Notes launched, Chat (uninstalled) refused
     * with a toast, Chat deleted after [menu] (if any) and the delete confirmation, the add entry opens
     * AddApplicationActivity, and (for [offered] grids) an app offered by AddApplicationEvent is added.
     */
    private fun runGrid(activity: Activity, list: RecyclerView, tail: List<String>, add: () -> View, menu: Boolean, offered: Boolean) {
        // The count includes the trailing entries, so a tail of one add entry gives 3. A bound
        // holder at position 0 shows layout has run before titles() reads the views.
        waitUntil { list.adapter?.itemCount == 2 + tail.size && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(listOf("Notes", "Chat") + tail, list.titles())

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping Notes must start the activity registered in setup, matched by its class name.
        assertEquals("$notes.Main", shadowOf(activity).nextStartedActivity.component!!.className)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Chat has no launcher entry, so the tap shows the toast instead of starting anything.
        assertEquals("手机应用已卸载无法使用", ShadowToast.getTextOfLatestToast())

        // With menu true the long press opens a menu whose delete entry leads on to the
        // confirmation; otherwise it goes straight to the confirmation. Both paths end at
        // must_agree_any.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        if (menu) click(R.id.must_delete_any)
        click(R.id.must_agree_any)
        // After the delete, the grid loses one row and the database keeps only Notes.
        waitUntil { list.adapter!!.itemCount == 1 + tail.size && list.titles() == listOf("Notes") + tail }
        assertEquals(listOf(notes), AppDatabaseHolder.instance!!.appDao().getAll().map { it.packageName })

        // add is a lambda so the view is looked up only after the deletion; in the main app tab,
        // for example, the add cell has then moved to position 1.
        add().performClick()
        assertEquals(AddApplicationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        if (offered) {
            // Posting AddApplicationEvent with Chat stands for an app picked on the add screen.
            // The grid asks for confirmation and then shows two apps plus the tail again.
            EventBus.getDefault().post(AddApplicationEvent(AppInfo(chat, "Chat", 3L)))
            click(R.id.must_confirm_any)
            waitUntil { list.adapter!!.itemCount == 2 + tail.size && list.titles() == listOf("Notes", "Chat") + tail }
        }
    }

    @Test
    fun ctSpaceTabOfPrivacySpace() {
        val activity = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        // The fragment may not be attached right after setup, so the test polls before taking the
        // single instance.
        waitUntil { activity.supportFragmentManager.fragments.any { it is CTSpaceFragment } }
        val grid = activity.supportFragmentManager.fragments.filterIsInstance<CTSpaceFragment>().single()
        runGrid(activity, grid.mDataBinding.mustRecyclerView, emptyList(), { grid.mDataBinding.tvAddSpace }, menu = false, offered = true)
    }

    /** MainActivity (consent given at an earlier start) with its tab [title] chosen in the tab bar. */
    private inline fun <reified F : Fragment> mainTab(title: String): F {
        // Stored before the activity is built, so the start sees consent as already given.
        PreferenceStore.put(true, "KEY_PRIVACY_AGREED")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tabs are chosen by their label; single fails if no tab, or more than one, carries the
        // title.
        val bar = activity.findViewById<LinearLayout>(R.id.main_tab_bar)!!
        (0 until bar.childCount).map { bar.getChildAt(it) as TextView }.single { it.text == title }.performClick()
        return activity.supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    @Test
    fun whideMainGridTab() {
        val grid = mainTab<WhideMainFragment>("应用")
        val list = grid.mDataBinding.mustRecyclerView
        // In this tab the add entry is a grid cell after the apps, so it appears in the tail, and
        // its view is read at position 1 once Chat is gone.
        runGrid(grid.requireActivity(), list, listOf("添加应用"), { list.findViewHolderForAdapterPosition(1)!!.itemView }, menu = true, offered = false)
    }

    @Test
    fun hhideMainGridTab() {
        val grid = mainTab<HhideMainFragment>("常用")
        runGrid(grid.requireActivity(), grid.mDataBinding.mustRecyclerView, emptyList(), { grid.mDataBinding.tvAddSpace }, menu = false, offered = false)
    }

    @Test
    fun ctMainGridTab() {
        val grid = mainTab<CTMainFragment>("空间")
        runGrid(grid.requireActivity(), grid.mDataBinding.mustRecyclerView, emptyList(), { grid.mDataBinding.tvAddSpace }, menu = false, offered = true)
    }
}
