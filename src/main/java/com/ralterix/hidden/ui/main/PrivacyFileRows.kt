/*
 * Supplies PrivacyFragment's file list with its pieces: rows that are Files carrying the screen a
 * tap opens, helpers that filter a folder's listing by file kind, and the entry point into the
 * media picker for imports.
 */
package com.ralterix.hidden.ui.main

import android.view.View
import app.ui.action.openImport
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import java.io.File

/** A row of PrivacyFragment's file list: a file of the private folder and the screen a tap opens. */
class AdBean(file: File, val destinationAddress: Class<*>) : File(file.path)

/** Hears a tap (or long press) on a row of PrivacyFragment's list: the row, its index and the list. */
interface AdapterItemClickListener {
    fun onItemClickListener(item: AdBean, adapterPosition: Int, rootView: View)
}

object FileUtils {
    /** The files (not folders) of the private folder as rows; a tap opens HiddenJunkFileActivity. */
    fun convertFileToAdBean(files: Array<File>): MutableList<AdBean> =
        files.filter { it.isFile }.map { AdBean(it, HiddenJunkFileActivity::class.java) }.toMutableList()

    /**
     * The path, under the private folder, of the folder PrivacyFragment's folder button opens: none, since
     * the privacy files are imported into and listed from the private folder itself.
     */
    fun getCharacterAndNumber() = ""
}

/** The image files of [dir] (jpg, jpeg, png, gif); none when it cannot be read. */
fun scanPhotos(dir: File): MutableList<File> =
    dir.listFiles()?.filter { it.extension.lowercase() in listOf("jpg", "jpeg", "png", "gif") }.orEmpty().toMutableList()

/** The video files of [dir] (mp4, avi, mkv); none when it cannot be read. */
fun scanVideos(dir: File): MutableList<File> =
    dir.listFiles()?.filter { it.extension.lowercase() in listOf("mp4", "avi", "mkv") }.orEmpty().toMutableList()

/** PrivacyFragment's import: the picker for images and videos; its result goes to MediaImportCallback kind 5. */
fun PrivacyFragment.importResourceFile() {
    // The picker offers every media type, images and videos alike, and the fragment is passed
    // along with kind 5.
    PictureSelector.create(this).openImport(SelectMimeType.ofAll(), this, 5)
}
