/*
 * Pairs each import target, PrivacyFragment and PrivacyActivity, with two classes. The choice
 * class starts MediaImportCallback's import with the picked media and a flag that is true only for
 * kind 0. The callback class ends the import with a success toast, a refresh and the loading
 * dialog's dismissal.
 */
package app.ui.action

import app.util.Checks
import com.luck.picture.lib.entity.LocalMedia
import com.ralterix.hidden.ui.PrivacyActivity
import com.ralterix.hidden.ui.main.PrivacyFragment
import media.MediaImportCallback

/** The import choice for PrivacyFragment's picked files: kind 0 also deletes the originals. */
class PrivacyFragmentImportChoice(private val fragment: PrivacyFragment, private val media: ArrayList<LocalMedia>, private val kind: Int) : () -> Unit {
    override fun invoke() = MediaImportCallback.importPrivacyFragmentMedia(fragment, media, kind == 0)
}

/**
 * Ends PrivacyFragment's import (kind 0): the list is reloaded and the loading dialog closed.
 * [deleteOriginal] is the choice made; the import itself removed the originals.
 */
class PrivacyFragmentImportCallback(private val kind: Int, private val fragment: PrivacyFragment, private val deleteOriginal: Boolean) : () -> Unit {
    override fun invoke() {
        Checks.showToast(fragment, "备份成功")
        fragment.resetSelection()
        // privacyDialog may be null, and then nothing is dismissed.
        fragment.privacyDialog?.dismiss()
    }
}

/** The import choice for PrivacyActivity's picked media: kind 0 also deletes the originals. */
class PrivacyImportChoice(private val activity: PrivacyActivity, private val media: ArrayList<LocalMedia>, private val kind: Int) : () -> Unit {
    override fun invoke() = MediaImportCallback.importPrivacyActivityMedia(activity, media, kind == 0)
}

/** Ends PrivacyActivity's import (kind 0): its tabs reload and the loading dialog closes. */
class PrivacyImportCallback(private val activity: PrivacyActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        Checks.showToast(activity, "备份成功")
        activity.reloadMedia()
        // loadingDialog may be null; the safe call skips the dismissal in that case.
        activity.loadingDialog?.dismiss()
    }
}
