/*
 * Runs the video screen through a full cycle. A picked video is imported with its original
 * deleted, then selected, exported to DCIM and deleted, which brings back the empty view. The
 * photo in filesDir must never enter the list, and the upper-case extension shows that a video is
 * recognised regardless of case.
 */
package com.ralterix.hidden.ui.privacy

import android.os.Environment
import com.ralterix.hidden.App
import com.whcy.hiddensoftwareassistant.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PrivateVideoActivityTest {

    /**
     * Clears the picker's static last-open time so the first open is not ignored.
     */
    @Before
    fun setUp() = forgetLastPickerOpen()

    @Test
    fun importedVideosAreListedSelectedExportedAndDeleted() {
        // A photo that the video screen must leave out of its list.
        File(RuntimeEnvironment.getApplication().filesDir, "photo.jpg").writeText("p")
        val activity = Robolectric.buildActivity(PrivateVideoActivity::class.java).setup().get()
        waitUntil { activity.adapter!!.emptyView != null }

        openPicker(activity, activity.adapter!!.emptyView!!.findViewById(R.id.must_add_any))
        val video = galleryFile("clip.MP4")
        pick(video)
        // Agree deletes the gallery original once it is copied.
        clickInLatestDialog(R.id.must_agree_any)
        val private = File(activity.filesDir, "clip.MP4")
        // The list must equal exactly the copied file, which also shows the photo is excluded.
        waitUntil { activity.adapter!!.dataFiles == listOf(private) }
        assertFalse(video.exists())

        activity.mDataBinding.tvSelect.performClick()
        tapRow(activity.mDataBinding.mustRecyclerView, activity.adapter!!.items, private)
        activity.mDataBinding.mustExportAny.performClick()
        // The export is checked by the DCIM copy appearing, not by a toast.
        waitUntil { File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "clip.MP4").exists() }

        activity.mDataBinding.tvSelect.performClick()
        tapRow(activity.mDataBinding.mustRecyclerView, activity.adapter!!.items, private)
        activity.mDataBinding.mustDeleteAny.performClick()
        clickInLatestDialog(R.id.must_agree_any)
        // Deleting the last video brings back the empty view.
        waitUntil { activity.adapter!!.emptyView != null }
        assertFalse(private.exists())
        assertTrue(activity.adapter!!.dataFiles.isEmpty())
    }
}
