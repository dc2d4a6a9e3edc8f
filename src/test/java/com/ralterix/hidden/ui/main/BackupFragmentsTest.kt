/*
 * Tests the picture and video backup fragments against private files dated DAY1 and DAY2. Each
 * test hosts the fragment with hostTab and waits until the adapter's dataFiles fill. It then
 * drives previewing, selection, export, import and deletion, checking the started screens, toasts
 * and files on disk. The adapter's items put a DocumentInfo space header first, then DateBean day
 * rows and the files, and rows are found by their place in that list.
 */
package com.ralterix.hidden.ui.main

import android.view.View
import androidx.fragment.app.DialogFragment
import app.ui.appmanage.DateBean
import com.ralterix.hidden.App
import com.ralterix.hidden.ui.privacy.clickInLatestDialog
import com.ralterix.hidden.ui.privacy.galleryFile
import com.ralterix.hidden.ui.privacy.pick
import com.ralterix.hidden.ui.privacy.tapRow
import com.ralterix.hidden.ui.privacy.waitUntil
import com.whcy.hiddensoftwareassistant.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class BackupFragmentsTest {

    @Test
    fun pictureBackupListsWithTheSpaceHeaderSelectsExportsAndDeletes() {
        val a = privateFile("a.jpg", DAY1)
        val b = privateFile("b.png", DAY2)
        val tab = hostTab(PictureBackupFragment())
        waitUntil { tab.mAdapter.dataFiles.size == 2 }
        // The first item is the space header with its fixed title prefix; files on two different
        // days give two DateBean rows.
        val header = tab.mAdapter.items[0] as DocumentInfo
        assertTrue(header.title.startsWith("续费扩容:"))
        assertEquals(2, tab.mAdapter.items.count { it is DateBean })

        // A plain tap opens PreviewPrivateActivity; building it from the started intent checks
        // that it does not finish at once.
        tapRow(tab.mDataBinding.mustRecyclerView, tab.mAdapter.items, b)
        val preview = shadowOf(tab.requireActivity()).nextStartedActivity
        assertEquals(PreviewPrivateActivity::class.java.name, preview.component!!.className)
        assertFalse(Robolectric.buildActivity(PreviewPrivateActivity::class.java, preview).setup().get().isFinishing)

        // A long press selects a and shows the bottom action bar.
        longPressRow(tab.mDataBinding.mustRecyclerView, tab.mAdapter.items, a)
        assertEquals(View.VISIBLE, tab.mDataBinding.mustBottomAny.visibility)
        tab.mDataBinding.mustExportAny.performClick()
        // Export passes through DriveSelectActivity; choosing local storage copies a into
        // exportDir and ends with the success toast.
        val drive = Robolectric.buildActivity(DriveSelectActivity::class.java,
            shadowOf(tab.requireActivity()).nextStartedActivity).setup().get()
        drive.findViewById<View>(R.id.must_local_any).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "导出成功" }
        assertTrue(File(exportDir, "a.jpg").exists())

        // Picture deletion confirms through a DialogFragment in the child fragment manager, while
        // video deletion uses a plain dialog, so the two tests click their confirm buttons
        // differently.
        tab.mDataBinding.mustDeleteAny.performClick()
        waitUntil { tab.childFragmentManager.fragments.isNotEmpty() }
        val confirm = tab.childFragmentManager.fragments.single() as DialogFragment
        confirm.requireView().findViewById<View>(R.id.must_confirm_any).performClick()
        // Only b stays listed, and a is gone from disk as well.
        waitUntil { tab.mAdapter.dataFiles.map { it.name } == listOf("b.png") }
        assertFalse(a.exists())
    }

    @Test
    fun pictureBackupWithNothingSelectedOnlyShowsToastsAndImportsThroughTheStorageChoice() {
        privateFile("a.jpg", DAY1)
        val tab = hostTab(PictureBackupFragment())
        waitUntil { tab.mAdapter.dataFiles.size == 1 }
        // With nothing selected, export and delete only show their toasts and start nothing.
        tab.mDataBinding.mustExportAny.performClick()
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast())
        tab.mDataBinding.mustDeleteAny.performClick()
        assertEquals("请选择删除的图片", ShadowToast.getTextOfLatestToast())
        tab.mDataBinding.mustImportAny.performClick()
        val area = Robolectric.buildActivity(StorageAreaActivity::class.java,
            shadowOf(tab.requireActivity()).nextStartedActivity).setup().get()
        // afterAWhile lets the storage screen settle before its album entry is tapped. pick then
        // returns a gallery file, which is imported as a second file while the storage screen
        // finishes.
        afterAWhile()
        area.findViewById<View>(R.id.must_album_any).performClick()
        pick(galleryFile("g.png"))
        waitUntil { tab.mAdapter.dataFiles.size == 2 }
        assertTrue(area.isFinishing)
    }

    @Test
    fun videoBackupListsVideosWithTheSpaceHeaderAndDeletes() {
        privateFile("a.jpg", DAY1)
        val v = privateFile("v.mkv", DAY2)
        val tab = hostTab(VideoBackupFragment())
        // The jpg is left out, so the video tab lists v alone.
        waitUntil { tab.mAdapter.dataFiles == listOf(v) }
        assertTrue((tab.mAdapter.items[0] as DocumentInfo).title.startsWith("续费扩容:"))

        tab.mDataBinding.mustDeleteAny.performClick()
        assertEquals("请选择删除的视频", ShadowToast.getTextOfLatestToast())
        longPressRow(tab.mDataBinding.mustRecyclerView, tab.mAdapter.items, v)
        assertEquals(View.VISIBLE, tab.mDataBinding.mustBottomAny.visibility)
        tab.mDataBinding.mustDeleteAny.performClick()
        clickInLatestDialog(R.id.must_agree_any)
        waitUntil { tab.mAdapter.dataFiles.isEmpty() }
        assertFalse(v.exists())
    }

    @Test
    fun withoutAllFilesAccessTheBackupListIsEmpty() {
        privateFile("a.jpg", DAY1)
        // With all-files access denied, the header still appears, so items is not empty, but no
        // files are listed.
        denyAllFilesAccess()
        val tab = hostTab(PictureBackupFragment())
        waitUntil { tab.mAdapter.items.isNotEmpty() }
        assertTrue(tab.mAdapter.dataFiles.isEmpty())
    }
}
