/*
 * A thin view model that forwards note submissions to the injected DataRepository and returns its
 * ApiResult unchanged.
 */
package com.ralterix.hidden.ui

import androidx.lifecycle.ViewModel
import app.data.DataRepository
import app.net.ApiResult

/**
 * The help pages' articles (app.ui.handlers.requestData) and the notes, from the back-end.
 */
class UserViewModel(val repository: DataRepository) : ViewModel() {

    suspend fun addNote(text: String, key: String): ApiResult<Unit> = repository.addNote(text, key)
}
