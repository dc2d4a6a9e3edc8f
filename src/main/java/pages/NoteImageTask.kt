/*
 * Suspend task that has Glide load the file into the note screen's ivImg. Glide loads
 * asynchronously, so invoke returns before the image appears. Glide.with(activity) ties the
 * request to that activity's lifecycle.
 */
package pages

import com.bumptech.glide.Glide
import com.ralterix.hidden.ui.AddNoteActivity
import kotlinx.coroutines.CoroutineScope
import java.io.File

/** Shows the picked image in the note screen. */
class NoteImageTask(private val activity: AddNoteActivity, private val file: File) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Glide.with(activity).load(file).into(activity.mDataBinding.ivImg)
    }
}
