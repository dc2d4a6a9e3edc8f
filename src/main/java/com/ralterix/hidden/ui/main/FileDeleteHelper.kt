/*
 * Deletes a list of files one at a time on the IO dispatcher while a dialog counts the progress,
 * then reports either that all were deleted or the names of those that failed.
 */
package com.ralterix.hidden.ui.main

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.dialog.AppDialog
import com.whcy.hiddensoftwareassistant.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** Deletes files of a folder off the main thread, with a progress dialog. */
class FileDeleteHelper {

    /**
     * Deletes each of [files] from [parentDir], showing "删除中 i/n"; then onSuccess and onComplete,
     * or onError with the names of the files that could not be deleted.
     */
    fun deleteFilesWithProgress(
        activity: FragmentActivity,
        parentDir: File,
        files: List<File>,
        onSuccess: () -> Unit,
        onComplete: () -> Unit,
        onError: (String) -> Unit,
    ) {
        val dialog = AppDialog(activity, "删除中 0/${files.size}", "")
        dialog.show()
        val tip = dialog.findViewById<TextView>(R.id.must_tip_tv)
        activity.lifecycleScope.launch {
            val failed = ArrayList<String>()
            files.forEachIndexed { index, file ->
                val deleted = withContext(Dispatchers.IO) { File(parentDir, file.name).delete() }
                if (!deleted) failed.add(file.name)
                // This runs back on lifecycleScope's main thread after each delete; if the dialog
                // has no must_tip_tv, tip is null and the count is not updated. For example, with
                // 3 files where the second fails, the count reads 1/3, 2/3, 3/3 and onError gets
                // that one name.
                tip?.text = "删除中 ${index + 1}/${files.size}"
            }
            dialog.dismiss()
            // onComplete runs only together with onSuccess. Any failure calls onError alone, after
            // every file has been tried.
            if (failed.isEmpty()) {
                onSuccess()
                onComplete()
            } else {
                onError("删除失败: ${failed.joinToString()}")
            }
        }
    }
}
