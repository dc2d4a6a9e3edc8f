/*
 * A menu screen whose six buttons all share HelpTabClickListener, each with a different mode.
 */
package com.ralterix.hidden.ui.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.help.HelpTabClickListener
import com.ralterix.hidden.ui.BaseActivity
import com.whcy.hiddensoftwareassistant.R
import extensions.click

/** The help topics: each opens its tutorial and problems. */
class HelpActivity2 : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help2)
        // The mode is the button's index in this list: 0 for back, then 1 to 5 for the topics in
        // the order listed. Reordering the list therefore changes what each button does.
        listOf(R.id.must_back_any, R.id.must_course_any, R.id.must_icon_any, R.id.must_add_app_any,
            R.id.must_course2_any, R.id.must_add_app2_any).forEachIndexed { mode, id ->
            findViewById<View>(id).click(HelpTabClickListener(this, mode))
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, HelpActivity2::class.java))
        }
    }
}
