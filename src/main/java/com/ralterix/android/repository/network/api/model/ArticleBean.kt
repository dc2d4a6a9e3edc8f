package com.ralterix.android.repository.network.api.model

/**
 * A help article from the back-end: a tutorial step or a problem with its answer.
 */
class ArticleBean(
    val title: String?,
    val content: String?,
    val urls: List<String>?,
)
