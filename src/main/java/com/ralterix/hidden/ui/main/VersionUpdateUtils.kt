package com.ralterix.hidden.ui.main

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** The version check: no newer version is offered here, so a check the user asked for says so. */
object VersionUpdateUtils {
    fun check(fragmentManager: FragmentManager, isManual: Boolean) {
        if (isManual) LatestVersionDialog().show(fragmentManager, "version")
    }
}

class LatestVersionDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage("当前已是最新版本").setPositiveButton("确定", null).create()
}
