/*
 * Carries photos picked for CTPhotoFragment until the choice is made, then hands them to
 * MediaImportCallback's CT photo import with a flag derived from kind.
 */
package app.ui.action

import media.MediaImportCallback
import com.luck.picture.lib.entity.LocalMedia
import com.ralterix.hidden.ui.main.CTPhotoFragment
import java.util.ArrayList

class PhotoImportChoice(
    private val fragment: CTPhotoFragment,
    private val photos: ArrayList<LocalMedia>,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        // Only kind 0 passes true; every other kind passes false.
        MediaImportCallback.importCtPhotoMedia(fragment, photos, kind == 0)
    }
}
