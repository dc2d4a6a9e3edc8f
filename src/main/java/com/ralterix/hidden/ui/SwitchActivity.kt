/*
 * Shows three stored boolean switches and passes every tap to SwitchClickListener with a mode
 * number. onCreate reads each preference with false as the default, so a switch that was never
 * stored starts off. The rows receive the taps, not the switches themselves.
 */
package com.ralterix.hidden.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.privacy.PreferenceStore
import app.ui.handlers.SwitchClickListener
import com.ralterix.hidden.databinding.ActivitySwitchBinding
import extensions.click

/**
 * The settings switches, each stored: "isSwitch" hides the change-icon entries, "isSwitch2" the
 * My tab's help entry, "isSwitch3" turns the ads off.
 */
class SwitchActivity : BaseActivity() {

    lateinit var mDataBinding: ActivitySwitchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = ActivitySwitchBinding.inflate(layoutInflater)
        setContentView(mDataBinding.root)
        // PreferenceStore.get takes the default first and the key second, and returns Any, hence
        // the Boolean cast.
        mDataBinding.mainSwitch.isChecked = PreferenceStore.get(false, "isSwitch") as Boolean
        mDataBinding.secondSwitch.isChecked = PreferenceStore.get(false, "isSwitch2") as Boolean
        mDataBinding.extraSwitch.isChecked = PreferenceStore.get(false, "isSwitch3") as Boolean
        mDataBinding.mainSwitchRow.click(SwitchClickListener(this, 0))
        mDataBinding.secondSwitchRow.click(SwitchClickListener(this, 1))
        // Modes 0 to 2 pair with the three rows in this order, and mode 3 goes with the back
        // button.
        mDataBinding.extraSwitchRow.click(SwitchClickListener(this, 2))
        mDataBinding.mustBackAny.click(SwitchClickListener(this, 3))
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SwitchActivity::class.java))
        }
    }
}
