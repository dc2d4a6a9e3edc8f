/*
 * Counts finished files through a shared IntRef and deletes an original only once its private copy
 * exists.
 */
package app.privacy

import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Ref
import java.io.File

/**
 * One file of compressImages is done: when removePart is set its original is deleted, once the copy
 * is in the private folder; the callback runs once the last of count files is done.
 */
class CompressCallback(
    private val removePart: Boolean,
    private val file: File,
    private val activity: FragmentActivity,
    private val mark: Ref.IntRef,
    private val count: Int,
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // The exists check keeps any original whose copy is missing.
        if (removePart && File(activity.filesDir, file.name).exists()) file.delete()
        // Example: with count 3, the callback runs on the third call; mark must start at 0 and be
        // shared by all of them.
        mark.element++
        if (mark.element == count) callback()
    }
}
