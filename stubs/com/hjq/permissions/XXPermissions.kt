// Stand-in for XXPermissions (com.hjq.permissions), which no repository here serves: the members the
// app calls, answering from Android's own permission state and permission request.
package com.hjq.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

class XXPermissions private constructor(private val activity: ComponentActivity) {
    private val permissions = ArrayList<String>()

    fun permission(permissions: List<String>): XXPermissions {
        this.permissions.addAll(permissions)
        return this
    }

    /** Asks Android for the permissions not yet granted and reports the outcome to the callback. */
    fun request(callback: OnPermissionCallback) {
        // Every missing name goes to the runtime permission dialog. XXPermissions instead opens
        // the all-files access settings page for MANAGE_EXTERNAL_STORAGE on Android 11 and later,
        // which this dialog cannot grant. Below Android 11 it asks for the storage read and write
        // pair in its place.
        val missing = permissions.filterNot { isGranted(activity, it) }
        if (missing.isEmpty()) {
            callback.onGranted(permissions, true)
            return
        }
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            "XXPermissions#" + requests.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            launcher.unregister()
            val granted = permissions.filter { isGranted(activity, it) }
            val denied = permissions - granted.toSet()
            if (granted.isNotEmpty()) callback.onGranted(granted, denied.isEmpty())
            if (denied.isNotEmpty()) {
                callback.onDenied(denied, denied.any { !activity.shouldShowRequestPermissionRationale(it) })
            }
        }
        launcher.launch(missing.toTypedArray())
    }

    companion object {
        private val requests = AtomicInteger()

        @JvmStatic
        fun with(activity: ComponentActivity) = XXPermissions(activity)

        /** All-files access is its own switch from Android 11 on; before it, the storage pair grants it. */
        @JvmStatic
        fun isGranted(context: Context, permission: String): Boolean {
            if (permission == Permission.MANAGE_EXTERNAL_STORAGE) {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // The primary shared storage, the one the no-argument form looks up.
                    Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())
                } else {
                    isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
    }
}
