/*
 * Reads stored switch preferences; a switch that was never saved reads as off.
 */
package common

import app.privacy.PreferenceStore

object AppSwitch {

    /** The switch stored as "isSwitch2" (SwitchActivity's second switch): on, the My tab's help entry is hidden. */
    fun isHideHelp(): Boolean = PreferenceStore.get(false, "isSwitch2") as Boolean
}
