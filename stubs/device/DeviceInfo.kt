// Stand-in for the payment SDK's DeviceInfo (the SDK behind msp.request.MspRequestBuilder is not rebuilt).
package device

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import biz.BizContext
import env.GlobalContext

object DeviceInfo {
    /** The device's build fingerprint. */
    @JvmStatic
    fun getFingerprint(context: Context?, request: BizContext?): String = Build.FINGERPRINT

    /** No device identifier service here: always empty. */
    @JvmStatic
    fun getInterfaceId(context: Context?, request: BizContext?): String = ""

    /** True when [packageName] is installed. */
    @JvmStatic
    fun checkPackage(packageName: String): Boolean = try {
        GlobalContext.getInstance().context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
