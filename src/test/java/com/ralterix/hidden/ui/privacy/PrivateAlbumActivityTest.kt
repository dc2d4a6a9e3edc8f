/*
 * Shared helpers for the privacy screen tests, plus the album tests. The screens scan and copy
 * files on background threads and post back, so waitUntil polls the main looper. The picker is
 * never launched: pick calls the result listener that the last open registered, and the picker's
 * fast-click guard is reset before each test. The album tests go from the empty view to picker
 * import, keeping or deleting the originals depending on the dialog. They then cover a tap to
 * preview, select mode, export to DCIM (including a failing copy) and delete, and finally the tips
 * dialog shown when all-files access is denied.
 */
package com.ralterix.hidden.ui.privacy

import android.app.Activity
import android.app.AppOpsManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.ralterix.hidden.App
import com.whcy.hiddensoftwareassistant.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Runs the main looper (the screens scan and copy on IO, then post back) until [done] holds. */
fun waitUntil(done: () -> Boolean) {
    // At most 300 rounds of 10 ms of looper time plus 10 ms of real sleep, about 3 s of each,
    // before giving up.
    repeat(300) {
        // idleFor advances the looper clock and runs whatever falls due, including results posted
        // from background work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (done()) return
        // Real time for the background threads, which the looper clock does not move.
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** A file the phone's gallery holds, to be picked. */
fun galleryFile(name: String): File =
    File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name)
        .apply { parentFile!!.mkdirs(); writeText(name) }

/** The picker ignores an open within 600 ms of the last one, whose time it keeps across tests. */
fun forgetLastPickerOpen() =
    DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1_000_000L)

/** Taps [button] and sees the picker open. */
fun openPicker(activity: Activity, button: View) {
    // One second of looper time passes the 600 ms guard since any earlier open.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    button.performClick()
    // Only the start request is checked; the picker activity is never run.
    assertEquals(PictureSelectorSupporterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
}

/** Hands [files] to the listener the picker was opened with, as the picker does on "done". */
fun pick(vararg files: File) {
    // The listener is read from the picker's current selector config, so this must follow the tap
    // that opened the picker; realPath and path both carry the file's path.
    SelectorProviders.getInstance().selectorConfig.onResultCallListener
        .onResult(ArrayList(files.map { LocalMedia().apply { realPath = it.path; path = it.path } }))
}

/**
 * No looper idle follows the click, unlike the password tests' helper, so callers wait with
 * waitUntil.
 */
fun clickInLatestDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

/** Taps the grid's row of [item] once it is laid out. */
fun tapRow(list: RecyclerView, items: List<Any>, item: Any) {
    // items may hold more than files, so the row is the item's index there; a missing item gives
    // -1 and a timeout.
    waitUntil { list.findViewHolderForAdapterPosition(items.indexOf(item)) != null }
    list.findViewHolderForAdapterPosition(items.indexOf(item))!!.itemView.performClick()
}

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PrivateAlbumActivityTest {

    /**
     * Runs before each test because the guard's last-open time is static and outlives a test.
     */
    @Before
    fun setUp() = forgetLastPickerOpen()

    private fun album() = Robolectric.buildActivity(PrivateAlbumActivity::class.java).setup().get()

    /**
     * A short tap: outside select mode it opens the preview, and inside select mode it toggles the
     * row.
     */
    private fun PrivateAlbumActivity.tap(file: File) = tapRow(mDataBinding.mustRecyclerView, adapter!!.items, file)

    @Test
    fun importThroughThePickerKeepsOrDeletesTheOriginals() {
        val activity = album()
        // The empty view appears only once the first scan has found nothing.
        waitUntil { activity.adapter!!.emptyView != null }
        // The select action stays hidden while the album is empty.
        assertEquals(View.GONE, activity.mDataBinding.tvSelect.visibility)

        openPicker(activity, activity.adapter!!.emptyView!!.findViewById(R.id.must_add_any))
        val kept = listOf(galleryFile("a.jpg"), galleryFile("b.png"))
        pick(*kept.toTypedArray())
        // The import dialog's text includes the picked count, here 2.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.must_content_tv).text.contains("2"))
        // Disagree keeps the gallery originals, while each file is still copied into filesDir
        // under its own name.
        clickInLatestDialog(R.id.must_disagree_any)
        waitUntil { activity.adapter!!.dataFiles.size == 2 }
        assertTrue(kept.all { it.exists() && File(activity.filesDir, it.name).exists() })
        assertEquals("备份成功", ShadowToast.getTextOfLatestToast())
        // The empty view is removed once the album has files.
        assertNull(activity.adapter!!.emptyView)

        // The second import goes through the import action on the filled screen.
        openPicker(activity, activity.mDataBinding.llImportNow)
        val deleted = galleryFile("c.jpeg")
        pick(deleted)
        // Agree deletes the original after copying it.
        clickInLatestDialog(R.id.must_agree_any)
        waitUntil { activity.adapter!!.dataFiles.size == 3 }
        assertFalse(deleted.exists())
        assertTrue(File(activity.filesDir, "c.jpeg").exists())
    }

    @Test
    fun previewSelectExportAndDelete() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val first = File(app.filesDir, "one.jpg").apply { writeText("1") }
        val second = File(app.filesDir, "two.gif").apply { writeText("2") }
        // A video in filesDir that the album must leave out, so only the two images are listed.
        File(app.filesDir, "clip.mp4").writeText("v")
        val activity = album()
        waitUntil { activity.adapter!!.dataFiles.size == 2 }

        activity.tap(second)
        // Outside select mode a tap opens the preview screen rather than selecting.
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(PictureSelectorTransparentActivity::class.java.name, preview.component!!.className)
        // The preview's start position is the file's index in dataFiles.
        assertEquals(activity.adapter!!.dataFiles.indexOf(second), preview.getIntExtra("com.luck.picture.lib.current_preview_position", -1))

        // tvSelect enters select mode and shows the bottom bar.
        activity.mDataBinding.tvSelect.performClick()
        assertEquals(View.VISIBLE, activity.mDataBinding.mustBottomAny.visibility)
        activity.tap(first)
        activity.mDataBinding.mustExportAny.performClick()
        val exported = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "one.jpg")
        waitUntil { ShadowToast.getTextOfLatestToast() == "导出成功" }
        assertTrue(exported.exists())
        // A finished export leaves select mode.
        assertFalse(activity.isSelectMode)

        // A copy that fails (a folder of that name in DCIM) is told as a failure.
        File(exported.parentFile, "two.gif/x").apply { parentFile!!.mkdirs(); writeText("x") }
        // Select mode is entered again because the export ended it.
        activity.mDataBinding.tvSelect.performClick()
        activity.tap(second)
        activity.mDataBinding.mustExportAny.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "导出失败" }

        activity.mDataBinding.tvSelect.performClick()
        activity.tap(second)
        activity.mDataBinding.mustDeleteAny.performClick()
        // The delete button alone removes nothing; the file goes only after the dialog's agree.
        assertTrue(second.exists())
        clickInLatestDialog(R.id.must_agree_any)
        waitUntil { activity.adapter!!.dataFiles == listOf(first) }
        assertFalse(second.exists())
    }

    @Test
    fun exportWithNothingSelectedOnlyShowsItsToast() {
        File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "one.jpg").writeText("1")
        val activity = album()
        waitUntil { activity.adapter!!.dataFiles.size == 1 }
        activity.mDataBinding.tvSelect.performClick()
        activity.mDataBinding.mustExportAny.performClick()
        assertEquals("请至少选择一个文件", ShadowToast.getTextOfLatestToast())
        // With nothing selected, the screen stays in select mode.
        assertTrue(activity.isSelectMode)
    }

    @Test
    fun withoutAllFilesAccessImportAsksFirst() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // MODE_ERRORED for MANAGE_EXTERNAL_STORAGE makes all-files access read as denied.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED)
        val activity = album()
        waitUntil { activity.adapter!!.emptyView != null }
        activity.adapter!!.emptyView!!.findViewById<View>(R.id.must_add_any).performClick()
        val tips = ShadowDialog.getLatestDialog()
        assertTrue(tips.isShowing)
        // The tap shows a tips dialog instead of starting the picker.
        assertNull(shadowOf(activity).nextStartedActivity)
        clickInLatestDialog(R.id.must_close_any)
        assertFalse(tips.isShowing)
        // Closing the tips dialog starts nothing either.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
