/*
 * Reads the note text and noteKey from the activity, passes both to the view model's addNote off
 * the main thread, and reports the outcome with a toast.
 */
package app.ui.handlers

import app.util.Checks
import app.net.ApiResult.Failure
import app.net.ApiResult.Success
import com.ralterix.hidden.ui.AddNoteActivity
import com.ralterix.hidden.ui.UserViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addNoteSaveCoroutine(activity: AddNoteActivity) {
    val noteViewModel: UserViewModel = activity.viewModelLazy.value
    val noteText = activity.mDataBinding.noteEdit.text.toString()
    val key = activity.noteKey

    // addNote runs on the IO dispatcher, and the outcome is checked below.
    val result = withContext(Dispatchers.IO) {
        noteViewModel.addNote(noteText, key)
    }

    // Only a Success closes the activity; a Failure shows its error message and leaves the screen
    // open, and a result of any other type shows nothing.
    if (result is Success<*>) {
        Checks.showToast(activity, "添加成功")
        activity.finish()
    } else if (result is Failure) {
        val error = result.error
        Checks.showToast(activity, error.msg)
    }
}
