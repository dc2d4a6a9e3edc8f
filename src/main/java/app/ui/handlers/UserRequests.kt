package app.ui.handlers

import app.net.ApiResult
import com.ralterix.android.repository.network.api.model.ArticleBean
import com.ralterix.hidden.ui.UserViewModel

/**
 * The articles the back-end holds under key (COURSE, ISSUE, ...).
 */
suspend fun UserViewModel.requestData(key: String): ApiResult<List<ArticleBean>> = repository.requestData(key)
