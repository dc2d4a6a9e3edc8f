/*
 * Tests the help screens against a BackendServer that serves two article lists: COURSE, whose
 * first article has three image URLs, and ISSUE, with two problems. HelpActivity2 is a topic menu
 * that starts HelpActivity with a title and a key. HelpActivity shows a tutorial page and a
 * problems page, whose RecyclerViews are the root views of TutorialFragment and ProblemFragment.
 * shownRows polls the main looper until rows are bound, because the lists fill only after the
 * server answers.
 */
package com.ralterix.hidden.ui.help

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.data.DataRepository
import com.ralterix.android.server.BackendServer
import com.ralterix.hidden.App
import com.ralterix.hidden.ui.TutorialIssueActivity
import com.whcy.hiddensoftwareassistant.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class HelpActivityTest {
    private val server = BackendServer().start()

    @Before
    fun serve() {
        // The image URLs point back at the server itself, so loading them needs no outside
        // network.
        val images = (1..3).map { "${server.url}/img/$it.png" }
        server.articles["COURSE"] = listOf(
            mapOf("title" to "Hide an app", "content" to "Tap add", "urls" to images),
            mapOf("title" to "Open it", "content" to "Tap its icon", "urls" to emptyList<String>()))
        // The problems tab reads ISSUE even when the screen's key is CEAPP, as the problems test
        // expects.
        server.articles["ISSUE"] = listOf(
            mapOf("title" to "Forgot the password?", "content" to "Ask the tip"),
            mapOf("title" to "Icon gone?", "content" to "Change it back"))
        System.setProperty(DataRepository.SERVER_URL, server.url)
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(DataRepository.SERVER_URL)
    }

    /** Runs the main looper until [rows] of the shown list are bound; gives them. */
    private fun shownRows(list: () -> RecyclerView?, rows: Int): List<View> {
        // Runs up to 300 rounds, each with 10 ms of looper time and a 10 ms real sleep. list is a
        // lambda that is re-read every round, because the fragment and its view may not exist yet.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            // All of the first rows positions must be bound; with only some of them bound, polling
            // continues.
            val views = (0 until rows).mapNotNull { list()?.findViewHolderForAdapterPosition(it)?.itemView }
            if (views.size == rows) return views
            Thread.sleep(10)
        }
        throw AssertionError("the list did not show $rows rows")
    }

    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

    private fun helpScreen(title: String, key: String) = Robolectric.buildActivity(HelpActivity::class.java,
        Intent().putExtra(HelpActivity.EXTRA_TITLE, title).putExtra(HelpActivity.EXTRA_KEY, key)).setup().get()

    /** The list of the screen's page of type T, once that page is there. */
    private inline fun <reified T : Fragment> FragmentActivity.list() =
        { supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.view as RecyclerView? }

    @Test
    fun eachTopicOpensTheHelpScreenWithItsTitleAndKey() {
        val topics = Robolectric.buildActivity(HelpActivity2::class.java).setup().get()
        // Each click is followed at once by nextStartedActivity, which removes that intent, so
        // every topic is read from its own intent.
        val opened = listOf(R.id.must_course_any, R.id.must_icon_any, R.id.must_add_app_any, R.id.must_course2_any,
            R.id.must_add_app2_any).map { id ->
            topics.requireViewById<View>(id).performClick()
            shadowOf(topics).nextStartedActivity.let {
                assertEquals(HelpActivity::class.java.name, it.component!!.className)
                it.getStringExtra(HelpActivity.EXTRA_TITLE) + "/" + it.getStringExtra(HelpActivity.EXTRA_KEY)
            }
        }
        // Two pairs of topics open the same title and key, and the icon topic uses CICON.
        assertEquals(listOf("密码设置/COURSE", "图标替换/CICON", "添加应用/CEAPP", "密码设置/COURSE", "添加应用/CEAPP"), opened)
        topics.requireViewById<View>(R.id.must_back_any).performClick()
        assertTrue(topics.isFinishing)
    }

    @Test
    fun theTutorialPageShowsTheKeysArticlesWithTheirImages() {
        val help = helpScreen("密码设置", "COURSE")
        assertEquals("密码设置", help.mDataBinding.mustTitleTv.text.toString())
        val rows = shownRows(help.list<TutorialFragment>(), 2)
        assertEquals(listOf("1 Hide an app Tap add", "2 Open it Tap its icon"),
            rows.map { "${it.text(R.id.tv_tip)} ${it.text(R.id.tv_title)} ${it.text(R.id.tv_content)}" })
        // The first article has three URLs, so three image views show. The fourth stays INVISIBLE,
        // which keeps its space. An article without URLs hides the first image view in the same
        // way.
        val shown = listOf(R.id.images, R.id.iv_image_2, R.id.images1, R.id.iv_image_4).map { rows[0].requireViewById<View>(it).visibility }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE), shown)
        assertEquals(View.INVISIBLE, rows[1].requireViewById<View>(R.id.images).visibility)
    }

    @Test
    fun theProblemsTabShowsTheProblemsAndATapOpensAndClosesTheAnswer() {
        val help = helpScreen("添加应用", "CEAPP")
        help.mDataBinding.mustProblemTv.performClick()
        // Tapping the problems label moves the pager to page 1.
        assertEquals(1, help.mDataBinding.viewPager.currentItem)
        val list = help.list<ProblemFragment>()
        var rows = shownRows(list, 2)
        assertEquals(listOf("Forgot the password?", "Icon gone?"), rows.map { it.text(R.id.tv_title) })
        assertEquals(View.GONE, rows[0].requireViewById<View>(R.id.tv_content).visibility)

        // A tap expands only that row: its content shows and its arrow turns 180 degrees, while
        // the other row stays collapsed. The rows are read again after each tap because a rebind
        // may hand out new views.
        rows[0].performClick()
        rows = shownRows(list, 2)
        assertEquals(View.VISIBLE, rows[0].requireViewById<View>(R.id.tv_content).visibility)
        assertEquals(180f, rows[0].requireViewById<View>(R.id.iv_arrow).rotation)
        assertEquals(View.GONE, rows[1].requireViewById<View>(R.id.tv_content).visibility)

        // A second tap on the same row collapses it again.
        rows[0].performClick()
        rows = shownRows(list, 2)
        assertEquals(View.GONE, rows[0].requireViewById<View>(R.id.tv_content).visibility)

        help.mDataBinding.mustBackAny.performClick()
        assertTrue(help.isFinishing)
    }

    @Test
    fun withTheServerDownThePageSaysLoadingFailed() {
        // The server is stopped before the screen is built, so the first request already fails.
        server.stop()
        val help = helpScreen("密码设置", "COURSE")
        var waits = 0
        // Uses the same bound as shownRows, at most 300 rounds, and stops at the first toast.
        while (ShadowToast.getTextOfLatestToast() == null && waits++ < 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        assertEquals("加载失败，请稍后重试", ShadowToast.getTextOfLatestToast())
        // After the failure, the tutorial list exists but holds no items.
        assertEquals(0, help.list<TutorialFragment>()()!!.adapter!!.itemCount)
    }

    @Test
    fun tutorialIssueScreenSwitchesBetweenTheTutorialAndTheProblems() {
        // TutorialIssueActivity opens on the tutorial tab with the tutorial label selected. Its
        // problems label then switches to the problems list.
        val screen = Robolectric.buildActivity(TutorialIssueActivity::class.java).setup().get()
        assertEquals("Hide an app", shownRows(screen.list<TutorialFragment>(), 2)[0].text(R.id.tv_title))
        assertTrue(screen.requireViewById<View>(R.id.must_tutorial_tv).isSelected)

        screen.requireViewById<View>(R.id.must_problem_tv).performClick()
        assertEquals("Forgot the password?", shownRows(screen.list<ProblemFragment>(), 2)[0].text(R.id.tv_title))
        assertTrue(screen.requireViewById<View>(R.id.must_problem_tv).isSelected)

        screen.requireViewById<View>(R.id.must_back_any).performClick()
        assertTrue(screen.isFinishing)
    }
}
