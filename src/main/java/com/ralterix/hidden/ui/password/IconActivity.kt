/*
 * Lets the user switch the launcher icon by enabling one of seven launcher components and
 * disabling the rest. The buttons hand their work to IconClickListener, with kind 0 for back and
 * skip and kind 1 for change. The skip button is shown only when the screen is started with isJump
 * true.
 */
package com.ralterix.hidden.ui.password

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import app.password.callbacks.IconClickListener
import app.privacy.AppIconLoader
import com.ralterix.hidden.ui.BaseActivity
import com.whcy.hiddensoftwareassistant.R
import extensions.click
import extensions.visibleOrGone

/** Change the launcher icon; isJump (after the first password) offers to skip it. */
class IconActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_icon)
        findViewById<View>(R.id.must_back_any).click(IconClickListener(this, 0))
        findViewById<View>(R.id.must_jump_any).click(IconClickListener(this, 0))
        // Only isJump is read here; startActivity also puts isFromSetPassword into the intent, but
        // this screen does not read it.
        findViewById<View>(R.id.must_jump_any).visibleOrGone(intent.getBooleanExtra("isJump", false))
        findViewById<View>(R.id.must_change_any).click(IconClickListener(this, 1))
    }

    companion object {
        private const val MAIN = "com.ralterix.hidden.ui.main.MainActivity"

        fun start(context: Context, isJump: Boolean) = startActivity(context, isJump)

        fun startActivity(context: Context, isJump: Boolean = false, isFromSetPassword: Boolean = false) {
            context.startActivity(
                Intent(context, IconActivity::class.java)
                    .putExtra("isJump", isJump)
                    .putExtra("isFromSetPassword", isFromSetPassword)
            )
        }

        /**
         * Makes [name] (an icon_N activity-alias, or "normal" for MainActivity itself) the one launcher
         * entry and stores it as the icon in use.
         */
        fun applyIcon(context: Context, name: String) {
            val launcher = if (name == "normal") MAIN else name
            // The six aliases plus MAIN are each set to enabled or disabled by comparison with
            // launcher. For example, "com.ralterix.hidden.icon_3" enables that alias and disables
            // MainActivity and the other five.
            for (component in (1..6).map { "com.ralterix.hidden.icon_$it" } + MAIN) {
                val state = if (component == launcher) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                context.packageManager.setComponentEnabledSetting(
                    ComponentName(context.packageName, component), state, PackageManager.DONT_KILL_APP
                )
            }
            // Stores the name exactly as given, "normal" included, after all components have been
            // set.
            AppIconLoader.mode = name
        }
    }
}
