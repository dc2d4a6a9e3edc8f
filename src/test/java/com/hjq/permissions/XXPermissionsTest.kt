/*
 * Checks that XXPermissions.isGranted follows Robolectric's simulated state for two kinds of
 * permission. The first is an ordinary runtime permission, granted or denied on the shadow
 * application. The second is all-files access, which is not in that grant list and is switched
 * through the AppOps mode instead. Each test flips the state both ways on the same application, so
 * a result stuck at true or at false fails.
 */
package com.hjq.permissions

import android.app.AppOpsManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class XXPermissionsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun isGrantedFollowsAGrantedOrDeniedPermission() {
        shadowOf(app).denyPermissions("android.permission.READ_MEDIA_IMAGES")
        assertFalse(XXPermissions.isGranted(app, "android.permission.READ_MEDIA_IMAGES"))
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES")
        assertTrue(XXPermissions.isGranted(app, "android.permission.READ_MEDIA_IMAGES"))
    }

    @Test
    fun allFilesAccessFollowsItsSwitch() {
        // AppOps modes are keyed by operation, uid and package, so the uid and the package name
        // both come from the test application itself.
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        val uid = app.applicationInfo.uid
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.packageName, AppOpsManager.MODE_ERRORED)
        assertFalse(XXPermissions.isGranted(app, Permission.MANAGE_EXTERNAL_STORAGE))
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        assertTrue(XXPermissions.isGranted(app, Permission.MANAGE_EXTERNAL_STORAGE))
    }
}
