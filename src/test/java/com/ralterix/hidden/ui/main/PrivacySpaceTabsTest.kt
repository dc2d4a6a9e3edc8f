/*
 * Drives the photo and video tabs of the private space under Robolectric. Helpers write files into
 * the app's private folder with set modification times, host a tab fragment in a bare activity and
 * long-press rows once they are laid out. Each test then uses waitUntil to wait for the tab's
 * background scan to reach the expected list. The tests read the fragments' adapter (dataFiles,
 * items, selectedFiles) and data binding directly. The picker and dialog helpers come from the
 * privacy package tests, so the picker's fast-click guard is first moved past with afterAWhile
 * before a tab opens the picker.
 */
package com.ralterix.hidden.ui.main

import android.app.AppOpsManager
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.appmanage.DateBean
import app.ui.appmanage.EmptyBean
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.utils.DoubleUtils
import com.ralterix.hidden.App
import com.ralterix.hidden.ui.privacy.clickInLatestDialog
import com.ralterix.hidden.ui.privacy.galleryFile
import com.ralterix.hidden.ui.privacy.pick
import com.ralterix.hidden.ui.privacy.waitUntil
import com.whcy.hiddensoftwareassistant.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.greenrobot.eventbus.EventBus
import event.BackupEvent
import java.io.File
import java.util.TimeZone
import java.time.Duration

/** Noon UTC of 2024-01-01 and of 2024-01-03: two days, so two date headers. */
const val DAY1 = 1704110400000L
/**
 * DAY1 plus 2 × 86,400,000 = 172,800,000 ms.
 */
const val DAY2 = DAY1 + 2 * 86_400_000L

/** A file of the private folder (filesDir) last changed at [time]. */
fun privateFile(name: String, time: Long): File =
    File(RuntimeEnvironment.getApplication().filesDir, name).apply { writeText(name); setLastModified(time) }

/** [fragment] shown (resumed) in an activity, as a tab is. */
fun <F : Fragment> hostTab(fragment: F): F {
    // setup() takes the activity through create, start and resume, so the fragment added next is
    // resumed as soon as it is attached.
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    // commitNow runs the transaction synchronously, so the fragment's view and binding exist when
    // hostTab returns; android.R.id.content is the activity's root frame and needs no layout of
    // its own.
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return fragment
}

/**
 * Adapter positions index into items, which mixes DateBean headers with files, so the file's index
 * there (not in dataFiles) is its row; an item missing from items gives -1, no holder ever appears
 * and waitUntil times out.
 */
fun longPressRow(list: RecyclerView, items: List<Any>, item: Any) {
    waitUntil { list.findViewHolderForAdapterPosition(items.indexOf(item)) != null }
    // A long press, not a tap, puts the tab into selection with this row selected, as the first
    // test checks.
    list.findViewHolderForAdapterPosition(items.indexOf(item))!!.itemView.performLongClick()
}

/**
 * Sets the MANAGE_EXTERNAL_STORAGE app op to MODE_ERRORED for this app's uid and package, so the
 * screens see all-files access as denied.
 */
fun denyAllFilesAccess() {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
        app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED)
}

/**
 * Public DCIM folder, where the tabs' export puts copies of the selected files under their own
 * names.
 */
val exportDir: File get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)

/** The picker ignores an open within 600 ms of its last one (kept from earlier tests): let the clock pass it. */
fun afterAWhile() {
    // Each pass advances the main looper's clock by a minute until the picker's fast-click guard
    // no longer fires; one more second then passes before the test taps.
    while (DoubleUtils.isFastDoubleClick()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PrivacySpaceTabsTest {

    @Test
    fun photoTabListsTwoDaysSelectsExportsAndDeletes() {
        // a and b are photos on two days; c.mp4 is on DAY1 but, being a video, must stay out of
        // the photo tab's list.
        val a = privateFile("a.jpg", DAY1)
        val b = privateFile("b.png", DAY2)
        privateFile("c.mp4", DAY1)
        val tab = hostTab(CTPhotoFragment())
        // Lists are compared, so the order a then b counts as well as the contents.
        waitUntil { tab.mAdapter.dataFiles == listOf(a, b) }
        // One DateBean header per distinct day: DAY1 and DAY2 give 2.
        assertEquals(2, tab.mAdapter.items.count { it is DateBean })

        longPressRow(tab.mDataBinding.mustRecyclerView, tab.mAdapter.items, a)
        // The bottom bar with export and delete shows only while a selection is active.
        assertEquals(View.VISIBLE, tab.mDataBinding.mustBottomAny.visibility)
        assertEquals(listOf(a), tab.mAdapter.selectedFiles)
        tab.mDataBinding.mustExportAny.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "导出成功" }
        // Export copies rather than moves: the file appears in DCIM and the tab still lists two
        // files afterwards.
        assertTrue(File(exportDir, "a.jpg").exists())

        waitUntil { tab.mAdapter.dataFiles.size == 2 }
        longPressRow(tab.mDataBinding.mustRecyclerView, tab.mAdapter.items, b)
        tab.mDataBinding.mustDeleteAny.performClick()
        // Deletion waits for the confirm dialog; its agree button carries it out.
        clickInLatestDialog(R.id.must_agree_any)
        waitUntil { tab.mAdapter.dataFiles == listOf(a) }
        assertFalse(b.exists())

        // The picture backup's import event reloads the tab.
        privateFile("d.gif", DAY2)
        // This event, with the tag "PictureBackupFragment", is what makes d.gif, written behind
        // the tab's back, show up in the list.
        EventBus.getDefault().post(BackupEvent("PictureBackupFragment"))
        waitUntil { tab.mAdapter.dataFiles.size == 2 }
    }

    @Test
    fun filesAreGroupedByTheDayOfTheDeviceTimeZone() {
        // The current default is saved for the finally block, because TimeZone.setDefault changes
        // it for the whole JVM and later tests would otherwise group by Shanghai days.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        try {
            // 23:00 on 2024-01-01 and 01:00 on 2024-01-02 in Shanghai, one day (2024-01-01) in UTC.
            privateFile("late.jpg", 1704121200000L)
            // Two hours (7,200,000 ms) after late.jpg; at UTC+8 the pair straddles midnight, so
            // two headers are expected where UTC would give one.
            privateFile("early.jpg", 1704121200000L + 2 * 3_600_000L)
            // The tab is hosted only after the zone is switched, so its scan already sees Shanghai
            // time.
            val tab = hostTab(CTPhotoFragment())
            waitUntil { tab.mAdapter.dataFiles.size == 2 }
            assertEquals(2, tab.mAdapter.items.count { it is DateBean })
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun photoTabWithNothingSelectedOnlyShowsToasts() {
        val a = privateFile("a.jpg", DAY1)
        val tab = hostTab(CTPhotoFragment())
        // Nothing is long-pressed, so the selection is empty; both buttons must only toast and
        // leave the file in place.
        waitUntil { tab.mAdapter.dataFiles.size == 1 }
        tab.mDataBinding.mustExportAny.performClick()
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast())
        tab.mDataBinding.mustDeleteAny.performClick()
        assertEquals("请选择删除的图片", ShadowToast.getTextOfLatestToast())
        assertTrue(a.exists())
    }

    @Test
    fun photoTabImportsPickedImagesKeepingTheOriginals() {
        val tab = hostTab(CTPhotoFragment())
        // The picker's last-open time survives earlier tests, so the clock is moved past its guard
        // before the tap.
        afterAWhile()
        tab.mDataBinding.tvAddPhoto.performClick()
        assertEquals(PictureSelectorSupporterActivity::class.java.name,
            shadowOf(tab.requireActivity()).nextStartedActivity.component!!.className)
        val original = galleryFile("p.jpg")
        pick(original)
        // Disagreeing in the import dialog keeps the gallery original, as the exists check below
        // shows.
        clickInLatestDialog(R.id.must_disagree_any)
        waitUntil { tab.mAdapter.dataFiles.map { it.name } == listOf("p.jpg") }
        assertTrue(original.exists())
        // Every dialog the import opened must be dismissed by the time the list holds the file.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        assertEquals("备份成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun videoTabImportsDeletingTheOriginalsThenSelectsAndDeletes() {
        // A photo in the private folder that the video tab must leave out: its list ends up
        // holding only v.mp4.
        privateFile("x.jpg", DAY1)
        val tab = hostTab(CTVideoFragment())
        afterAWhile()
        tab.mDataBinding.tvAddVideo.performClick()
        val original = galleryFile("v.mp4")
        pick(original)
        // Agreeing deletes the gallery original once it is copied.
        clickInLatestDialog(R.id.must_agree_any)
        waitUntil { tab.mAdapter.dataFiles.map { it.name } == listOf("v.mp4") }
        assertFalse(original.exists())
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })

        longPressRow(tab.mDataBinding.mustRecyclerView, tab.mAdapter.items, tab.mAdapter.dataFiles[0])
        tab.mDataBinding.mustDeleteAny.performClick()
        clickInLatestDialog(R.id.must_agree_any)
        // With the only video deleted, items shrinks to a single EmptyBean placeholder.
        waitUntil { tab.mAdapter.items.single() is EmptyBean }
    }

    @Test
    fun withoutAllFilesAccessTheTabsListNothing() {
        privateFile("a.jpg", DAY1)
        // Access is denied before the tab exists, so its first scan already runs without it.
        denyAllFilesAccess()
        val tab = hostTab(CTPhotoFragment())
        waitUntil { tab.mAdapter.items.isNotEmpty() }
        // The private file is still there, yet the list holds only the empty placeholder.
        assertTrue(tab.mAdapter.items.single() is EmptyBean)
    }
}
