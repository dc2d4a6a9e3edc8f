/*
 * Runs a batch operation on the private video screen, picked by a case code. Cases 0 and 1 import
 * picked media through MediaImportCallback, with the flag true or false. Any other code deletes
 * files, leaves selection mode and reloads the list.
 */
package app.privacy.album

import com.luck.picture.lib.entity.LocalMedia
import media.MediaImportCallback
import com.ralterix.hidden.ui.privacy.PrivateVideoActivity
import java.io.File

class VideoBatchAction(private val activity: PrivateVideoActivity, private val list: ArrayList<*>, private val case: Int) : () -> Unit {

    /**
     * This constructor fixes the case at 2, so it always builds the delete action.
     */
    constructor(list: ArrayList<File>, activity: PrivateVideoActivity) : this(activity, list, 2)

    override fun invoke() {
        caseRun(case)
    }

    fun caseRun(case: Int) {
        when (case) {
            // The cast is unchecked: cases 0 and 1 expect LocalMedia entries, while the delete
            // branch expects File entries.
            0 -> MediaImportCallback.importPrivateVideoMedia(activity, list as ArrayList<LocalMedia>, true)

            1 -> MediaImportCallback.importPrivateVideoMedia(activity, list as ArrayList<LocalMedia>, false)

            else -> {
                val iterator = list.iterator()
                // Each delete result is ignored, and the list is reloaded afterwards either way.
                while (iterator.hasNext()) {
                    (iterator.next() as File).delete()
                }
                if (activity.selectMode) {
                    activity.selectMode = false
                    activity.adapter?.updateSelection(selectMode = false, selectAll = false)
                    PrivateVideoActivity.exitSelectMode(activity)
                }
                activity.reloadData()
            }
        }
    }
}
