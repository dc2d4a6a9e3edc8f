/*
 * Reads the isSwitch setting through PreferenceStore; it is false when never set.
 */
package app.privacy

object PrivacyConfig {

    /** The switch stored as "isSwitch" (SwitchActivity's first switch): on, the change-icon entry is hidden. */
    fun isChangeIconDisabled(): Boolean = PreferenceStore.get(false, "isSwitch") as Boolean
}
