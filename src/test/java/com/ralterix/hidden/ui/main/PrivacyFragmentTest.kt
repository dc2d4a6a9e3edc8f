/*
 * Tests PrivacyFragment as hosted by hostTab: the first-use dialog, the file list with its space
 * text, opening a row, select-all and delete, and the folder button. Each test assigns tab, and
 * view and adapter look things up in its current view, so they work only once the fragment is
 * hosted. openTab stores the first-use flag beforehand so no dialog appears, then waits until the
 * given number of files is listed.
 */
package com.ralterix.hidden.ui.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.privacy.PreferenceStore
import com.ralterix.hidden.App
import com.ralterix.hidden.ui.adapter.PrivacyAdapter
import com.ralterix.hidden.ui.privacy.clickInLatestDialog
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PrivacyFragmentTest {

    private lateinit var tab: PrivacyFragment

    private fun view(id: Int): View = tab.requireView().findViewById(id)

    /**
     * A getter, so every read takes the adapter from the fragment's current RecyclerView.
     */
    private val adapter get() = (view(R.id.must_recycler_view) as RecyclerView).adapter as PrivacyAdapter

    /** The tab after its first use (no dialog), once it lists [count] files. */
    private fun openTab(count: Int) {
        // Stored before hosting, so the fragment treats the first-use dialog as already shown.
        PreferenceStore.put(true, "KEY_IS_SHOWED_PRIVACY_DIALOG")
        tab = hostTab(PrivacyFragment())
        waitUntil { adapter.dataFiles.size == count }
    }

    @Test
    fun firstUseDialogThenTheFileListWithItsSpaceAndAnItemOpens() {
        val a = privateFile("a.jpg", DAY1)
        tab = hostTab(PrivacyFragment())
        // Without the flag, the first-use dialog shows; confirming closes it, and, as checked at
        // the end, stores the flag as true.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        clickInLatestDialog(R.id.must_confirm_any)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        waitUntil { adapter.dataFiles == listOf(a) }
        assertTrue((view(R.id.must_space_all_tv) as TextView).text.startsWith("可用:"))

        tapRow(view(R.id.must_recycler_view) as RecyclerView, adapter.items, a)
        val opened = shadowOf(tab.requireActivity()).nextStartedActivity
        // Tapping a row opens HiddenJunkFileActivity, which lists the same file when built from
        // that intent.
        assertEquals(HiddenJunkFileActivity::class.java.name, opened.component!!.className)
        val files = Robolectric.buildActivity(HiddenJunkFileActivity::class.java, opened).setup().get()
        assertEquals(listOf(a), (files.findViewById<RecyclerView>(R.id.must_recycler_view).adapter as PrivacyAdapter).dataFiles)
        assertTrue(PreferenceStore.get(false, "KEY_IS_SHOWED_PRIVACY_DIALOG") as Boolean)
    }

    @Test
    fun closingTheFirstUseDialogLeaves() {
        tab = hostTab(PrivacyFragment())
        // Closing the dialog instead of confirming finishes the host activity.
        clickInLatestDialog(R.id.must_close_any)
        assertTrue(tab.requireActivity().isFinishing)
    }

    @Test
    fun selectAllThenDeleteWithConfirmationAndProgress() {
        val a = privateFile("a.jpg", DAY1)
        val b = privateFile("b.txt", DAY2)
        openTab(2)
        view(R.id.must_delete_any).performClick()
        // With nothing selected, delete shows only a toast.
        assertEquals("请选择要删除的文件", ShadowToast.getTextOfLatestToast())

        // The first tap on the label shows the bottom bar, and the second leaves both files
        // selected in list order.
        view(R.id.must_select_all_tv).performClick()
        assertEquals(View.VISIBLE, view(R.id.must_bottom_any).visibility)
        view(R.id.must_select_all_tv).performClick()
        assertEquals(listOf(a, b), adapter.selectedFiles)
        // Cancel clears the selection, also once a row was tapped off; the label then selects all again.
        tapRow(view(R.id.must_recycler_view) as RecyclerView, adapter.items, a)
        view(R.id.must_select_all_tv).performClick()
        assertEquals(emptyList<Any>(), adapter.selectedFiles)
        view(R.id.must_select_all_tv).performClick()
        assertEquals(listOf(a, b), adapter.selectedFiles)
        view(R.id.must_delete_any).performClick()
        // The confirmation text includes the number of selected files, here 2.
        assertTrue((ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.must_content_tv)).text.contains("2"))
        clickInLatestDialog(R.id.must_confirm_any)
        waitUntil { adapter.dataFiles.isEmpty() }
        assertFalse(a.exists() || b.exists())
        // Once both files are deleted, the bottom bar hides again.
        assertEquals(View.GONE, view(R.id.must_bottom_any).visibility)
    }

    @Test
    fun theFolderButtonOpensTheFolderOfThePrivacyFiles() {
        privateFile("a.jpg", DAY1)
        openTab(1)
        view(R.id.must_export_any).performClick()
        // The button asks to view filesDir as a folder through a FileProvider URI with the
        // resource/folder type.
        val intent = shadowOf(tab.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("resource/folder", intent.type)
        val context = tab.requireContext()
        assertEquals(FileProvider.getUriForFile(context, "com.whcy.hiddensoftwareassistant.fileprovider", context.filesDir), intent.data)

        // With no app that opens folders, a toast says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        view(R.id.must_export_any).performClick()
        assertEquals("没有可以打开文件夹的应用", ShadowToast.getTextOfLatestToast())
    }
}
