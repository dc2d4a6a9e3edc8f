/*
 * Holds the records that the picture backup list works with, plus one helper that deletes a listed
 * file through its file: uri.
 */
package com.ralterix.hidden.ui.main

import android.net.Uri
import java.io.File
import java.io.Serializable

/** A file of the picture backup list; [url] names it (file: uri), [isLocal] 1 for a file on this device. */
data class LoadCloudBean(
    val id: String?,
    val name: String,
    val type: String,
    val divider: String,
    val serverUpdateTime: String,
    val size: String,
    val token: String,
    val url: String,
    val categoryId: String,
    val localPath: String,
    val reserveFirst: String,
    val reserveSecond: String,
    val isLocal: Int,
) : Serializable {
    /**
     * Body properties stay out of the data class's equals, hashCode and copy, so the selection
     * state never affects equality.
     */
    var isSelect = false
    var checkNum = 0
}

/** What a backup list's space header says: [title] (the space), [subTitle], its [identity] and [code]. */
class DocumentInfo(val title: String, val subTitle: String, val identity: Identity_Add, val code: String)

/** Kinds of backup header. */
enum class Identity_Add { D }

object AppUtils {
    /** Deletes the private file that [url] (a file: uri) names. */
    fun deletePrivacy(url: String) = File(Uri.parse(url).path!!).delete()
}
