/*
 * Checks importing into the private folder from PrivacyActivity. The add button shows a layer, and
 * the layer's media entry opens the picture selector. A picked gallery file, once the dialog is
 * agreed to, is moved into the app's files directory and a 备份成功 toast appears. galleryFile, pick,
 * clickInLatestDialog and waitUntil are helpers from the privacy test package.
 */
package com.ralterix.hidden.ui

import android.view.View
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.ralterix.hidden.App
import com.ralterix.hidden.ui.main.afterAWhile
import com.ralterix.hidden.ui.privacy.clickInLatestDialog
import com.ralterix.hidden.ui.privacy.galleryFile
import com.ralterix.hidden.ui.privacy.pick
import com.ralterix.hidden.ui.privacy.waitUntil
import com.whcy.hiddensoftwareassistant.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class PrivacyActivityTest {

    @Test
    fun theAddLayerImportsIntoThePrivateFolder() {
        // Created and resumed, not laid out: the import needs no tab.
        val activity = Robolectric.buildActivity(PrivacyActivity::class.java).create().start().resume().get()
        activity.mDataBinding.mustAddAny.performClick()
        // The layer is checked right after the tap, before any waiting, so it must become visible
        // on the tap itself.
        assertEquals(View.VISIBLE, activity.mDataBinding.mustAddLayerAny.visibility)
        afterAWhile()
        activity.mDataBinding.mustAddMediaAny.performClick()
        assertEquals(PictureSelectorSupporterActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className)

        val original = galleryFile("s.jpg")
        // pick hands the file back as the selector's result, and the layer must be gone as soon as
        // that happens.
        pick(original)
        assertEquals(View.GONE, activity.mDataBinding.mustAddLayerAny.visibility)
        clickInLatestDialog(R.id.must_agree_any)
        waitUntil { ShadowToast.getTextOfLatestToast() == "备份成功" }
        // The file keeps its name in filesDir and the gallery original no longer exists, so the
        // import moves the file rather than copying it.
        assertEquals(true, File(activity.filesDir, "s.jpg").exists())
        assertFalse(original.exists())
    }
}
