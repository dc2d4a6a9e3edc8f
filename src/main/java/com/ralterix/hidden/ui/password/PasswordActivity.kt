/*
 * Shows the set, update or remove buttons for the entry password depending on whether one exists.
 * Each button is a PasswordClickListener kind: 0 back, 4 set, 5 update, 7 remove.
 */
package com.ralterix.hidden.ui.password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.password.callbacks.PasswordClickListener
import app.privacy.EntryPasswordManager
import com.ralterix.hidden.ui.BaseActivity
import com.whcy.hiddensoftwareassistant.R
import extensions.click
import extensions.visibleOrGone

/** The entry-password settings: set one, or update / remove the one set. */
class PasswordActivity : BaseActivity() {

    /**
     * Read from the intent on every access, and false when the screen was started without the
     * extra.
     */
    val isFirst: Boolean get() = intent.getBooleanExtra("isFirst", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password)
        findViewById<View>(R.id.must_back_any).click(PasswordClickListener(this, 0))
        findViewById<View>(R.id.must_set_any).click(PasswordClickListener(this, 4))
        findViewById<View>(R.id.must_update_any).click(PasswordClickListener(this, 5))
        findViewById<View>(R.id.must_remove_any).click(PasswordClickListener(this, 7))
    }

    override fun onResume() {
        super.onResume()
        // Checked in onResume rather than onCreate, so returning from setting or removing a
        // password shows the right buttons.
        val has = EntryPasswordManager.hasEntryPassword()
        // Set is shown only when no password exists; update and remove only when one does.
        findViewById<View>(R.id.must_set_any).visibleOrGone(!has)
        findViewById<View>(R.id.must_update_any).visibleOrGone(has)
        findViewById<View>(R.id.must_remove_any).visibleOrGone(has)
    }

    companion object {
        fun start(context: Context, isFirst: Boolean) = startActivity(context, isFirst)

        fun startActivity(context: Context, isFirst: Boolean = false) {
            context.startActivity(Intent(context, PasswordActivity::class.java).putExtra("isFirst", isFirst))
        }
    }
}
