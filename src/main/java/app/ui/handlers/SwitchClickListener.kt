/*
 * Acts as the click callback for the switch screen: caseIndex 0, 1 and 2 each toggle one switch in
 * the activity's binding and save its new state to PreferenceStore, while any other index closes
 * the screen. In each toggle the stored value equals the switch's new checked state.
 */
package app.ui.handlers

import android.view.View
import app.privacy.PreferenceStore
import com.ralterix.hidden.ui.SwitchActivity

/**
 * The toggle reads the switch's current isChecked, so the view decides the new state; the
 * preference is only written to match it, never read.
 */
class SwitchClickListener(private val activity: SwitchActivity, private val caseIndex: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (caseIndex) {
            // Each case flips its own switch and persists it under its own key: "isSwitch",
            // "isSwitch2" and "isSwitch3".
            0 -> { 
                if (activity.mDataBinding.mainSwitch.isChecked) {
                    activity.mDataBinding.mainSwitch.isChecked = false
                    // When turning off, the view is updated before saving; when turning on, saving
                    // comes first. Both paths end with the view and the store agreeing.
                    PreferenceStore.put(false, "isSwitch")
                } else {
                    PreferenceStore.put(true, "isSwitch")
                    activity.mDataBinding.mainSwitch.isChecked = true
                }
            }
            1 -> { 
                if (activity.mDataBinding.secondSwitch.isChecked) {
                    activity.mDataBinding.secondSwitch.isChecked = false
                    PreferenceStore.put(false, "isSwitch2")
                } else {
                    PreferenceStore.put(true, "isSwitch2")
                    activity.mDataBinding.secondSwitch.isChecked = true
                }
            }
            2 -> { 
                if (activity.mDataBinding.extraSwitch.isChecked) {
                    activity.mDataBinding.extraSwitch.isChecked = false
                    PreferenceStore.put(false, "isSwitch3")
                } else {
                    PreferenceStore.put(true, "isSwitch3")
                    activity.mDataBinding.extraSwitch.isChecked = true
                }
            }
            else -> { 
                activity.finish()
            }
        }
    }
}
