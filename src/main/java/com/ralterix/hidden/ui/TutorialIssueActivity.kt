/*
 * Shows two tab buttons and a fragment container. A tab tap goes to TutorialIssueClickHandler, and
 * updateTabs reflects selectedTab in both the tab selection and the page shown. onCreate calls
 * updateTabs once, so the tutorial page is shown at start.
 */
package com.ralterix.hidden.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.handlers.TutorialIssueClickHandler
import com.ralterix.hidden.ui.help.ProblemFragment
import com.ralterix.hidden.ui.help.TutorialFragment
import com.whcy.hiddensoftwareassistant.R
import extensions.click

/** Help from the main grid: the tutorial (COURSE) and the problems, one tab at a time. */
class TutorialIssueActivity : BaseActivity() {

    /** 0 the tutorial tab, 1 the problems tab. */
    var selectedTab = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial_issue)
        findViewById<View>(R.id.must_tutorial_tv).click(TutorialIssueClickHandler(this, 0))
        findViewById<View>(R.id.must_problem_tv).click(TutorialIssueClickHandler(this, 1))
        findViewById<View>(R.id.must_back_any).click(TutorialIssueClickHandler(this, 2))
        updateTabs()
    }

    /** Marks the selected tab and shows its page. */
    fun updateTabs() {
        findViewById<View>(R.id.must_tutorial_tv).isSelected = selectedTab == 0
        findViewById<View>(R.id.must_problem_tv).isSelected = selectedTab == 1
        // A new fragment is built on every call, so switching tabs loads the page afresh instead
        // of restoring the old one.
        val page = if (selectedTab == 0) TutorialFragment.newInstance("COURSE") else ProblemFragment()
        // replace removes whatever page the container held, so only one page is attached. The
        // transaction is not added to the back stack, so back leaves the screen instead of undoing
        // a tab switch.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, page).commit()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TutorialIssueActivity::class.java))
        }
    }
}
