package app.ui.handlers

import app.result.Failure
import app.result.Success
import com.ralterix.hidden.ui.AddNoteActivity
import com.ralterix.hidden.ui.UserViewModel

suspend fun addNoteSaveCoroutine(activity: AddNoteActivity) {
    val noteViewModel: UserViewModel = activity.viewModelLazy.value
    val noteText = activity.mDataBinding.noteEdit.text.toString()
    val key = activity.noteKey

    // addNote runs through d0.a_2.F with t7.m0_2.b, and the outcome is checked below.
    val result = d0.a_2.F(t7.m0_2.b) {
        noteViewModel.addNote(noteText, key)
    }

    // Only a Success closes the screen. A Failure shows its message and keeps the typed note, and
    // any other result does nothing.
    if (result is Success) {
        d0.b.s(activity, "添加成功")
        activity.finish()
    } else if (result is Failure) {
        val error = result.error
        d0.b.s(activity, error.msg)
    }
}
