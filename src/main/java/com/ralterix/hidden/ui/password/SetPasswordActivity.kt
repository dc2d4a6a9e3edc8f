/*
 * Password-setting screen: PasswordFragment collects the digits, and every outcome goes to a
 * SetPasswordCallback picked by number. This activity only wires the views and those callbacks.
 */
package com.ralterix.hidden.ui.password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.password.callbacks.SetPasswordCallback
import com.ralterix.hidden.databinding.ActivitySetPasswordBinding
import com.ralterix.hidden.ui.BaseActivity
import extensions.click

/** Sets the entry password: four digits twice. */
class SetPasswordActivity : BaseActivity() {

    lateinit var mDataBinding: ActivitySetPasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = ActivitySetPasswordBinding.inflate(layoutInflater)
        setContentView(mDataBinding.root)
        mDataBinding.mustBackAny.click { finish() }
        mDataBinding.mustJumpAny.click { SetPasswordCallback(this, 4).invoke(null) }
        // The fragment is attached with mode 0. Its per-step result goes to callback 5 and its
        // finished password to callback 6, both bound to this activity.
        val fragment = PasswordFragment.attach(this, 0)
        fragment.onStepResult = SetPasswordCallback(this, 5)
        fragment.onPasswordResult = SetPasswordCallback(this, 6)
    }

    companion object {
        fun startActivity(context: Context, isFirst: Boolean = false) {
            context.startActivity(Intent(context, SetPasswordActivity::class.java).putExtra("isFirst", isFirst))
        }
    }
}
