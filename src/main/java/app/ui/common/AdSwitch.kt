/*
 * Decides whether ads show, using VIP status and a stored switch that is read with a default of
 * false.
 */
package app.ui.common

import app.privacy.PreferenceStore
import app.privacy.VipManager

/** Ads show only to users without VIP, and not once the ads switch ("isSwitch3") turns them off. */
object AdSwitch {
    fun isAdEnabled(): Boolean = !VipManager.isVipUser() && !(PreferenceStore.get(false, "isSwitch3") as Boolean)
}
