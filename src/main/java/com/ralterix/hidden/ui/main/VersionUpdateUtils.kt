/*
 * Runs a version check only when the user asks for one. A dialog opens with a checking message,
 * then replaces it with the back-end's answer compared against this build's version code.
 */
package com.ralterix.hidden.ui.main

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.data.DataRepository
import app.net.ApiResult
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

/** The version check: a check the user asked for asks the back-end for the latest version and says how this one compares. */
object VersionUpdateUtils {
    fun check(fragmentManager: FragmentManager, isManual: Boolean) {
        // Automatic checks, where isManual is false, do nothing.
        if (isManual) LatestVersionDialog().show(fragmentManager, "version")
    }
}

/** The check's answer: this is the latest version, the newer version the back-end offers, or that the check failed. */
class LatestVersionDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext()).setMessage("正在检查更新...").setPositiveButton("确定", null).create()
        // Uses the long version code so it can be compared as a number with the first value of the
        // back-end's pair.
        val own = PackageInfoCompat.getLongVersionCode(requireContext().packageManager.getPackageInfo(requireContext().packageName, 0))
        lifecycleScope.launch {
            // The request runs in the fragment's lifecycleScope, so it is cancelled if the dialog
            // is destroyed first. For example, an own code of 12 and a latest first value of 13
            // shows the new-version text with second; a latest value of 12 or less shows the
            // up-to-date text.
            dialog.setMessage(when (val latest = get<DataRepository>().getLatestVersion()) {
                is ApiResult.Failure -> "检查更新失败，请稍后重试"
                is ApiResult.Success -> if (latest.data.first > own) "发现新版本 " + latest.data.second else "当前已是最新版本"
            })
        }
        return dialog
    }
}
