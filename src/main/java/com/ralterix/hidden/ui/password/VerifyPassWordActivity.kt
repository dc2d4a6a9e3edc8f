/*
 * Gate screen: PasswordFragment in mode 1 takes the password, and VerifyPasswordCallback 0 handles
 * the finished entry.
 */
package com.ralterix.hidden.ui.password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import app.password.callbacks.VerifyPasswordCallback
import com.ralterix.hidden.ui.BaseActivity
import com.whcy.hiddensoftwareassistant.R

/**
 * Asks for the entry password at start; the right one posts LaunchEvent(launchType) and closes.
 * Back leaves the app, closing the screens behind this one too.
 */
class VerifyPassWordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_password)
        PasswordFragment.attach(this, 1).onPasswordResult = VerifyPasswordCallback(this, 0)
        // Back is taken over so that it calls finishAffinity, which closes every activity of this
        // task below this one. A plain back would only finish this gate.
        onBackPressedDispatcher.addCallback(this) { finishAffinity() }
    }

    companion object {
        fun start(context: Context, launchType: Int) {
            context.startActivity(Intent(context, VerifyPassWordActivity::class.java).putExtra("launchType", launchType))
        }
    }
}
