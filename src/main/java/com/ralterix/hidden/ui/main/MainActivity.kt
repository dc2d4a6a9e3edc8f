/*
 * Hosts the tab screens and keeps them behind privacy consent and an optional entry password.
 * onCreate builds one tab-bar label for each entry of tabs, then runs start, verify and goOn in
 * that order; when a password is set, the chain instead waits for the LaunchEvent from
 * VerifyPassWordActivity. Tab fragments are created the first time they are viewed, kept under the
 * tags tab0, tab1 and so on, and afterwards only hidden or shown, so each keeps its state while
 * another tab is in front.
 */
package com.ralterix.hidden.ui.main

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.event.LaunchEvent
import app.privacy.EntryPasswordManager
import app.privacy.PreferenceStore
import app.privacy.PrivacyDialogs
import com.ralterix.hidden.ui.BaseActivity
import com.ralterix.hidden.ui.password.VerifyPassWordActivity
import com.whcy.hiddensoftwareassistant.R
import handlers.PrivacyHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import presenter.MainPresenterHolder

/**
 * The launcher: the tab screens under a tab bar. The tabs show once the start chain has gone on
 * (goOn), directly or through the LaunchEvent of the entry-password check; until then the tab bar does nothing.
 */
class MainActivity : BaseActivity() {

    /** The storage-permission presenter that MainPresenterCallback and PresenterActionCallback use. */
    val presenter by lazy { MainPresenterHolder(this) }

    /** The tab screens in tab-bar order; each further tab is one line here. */
    val tabs: List<Pair<String, () -> Fragment>> = listOf(
        "首页" to { MainFragment() },
        "工具" to { ToolFragment() },
        "我的" to { MyFragment() },
        "图片备份" to { PictureBackupFragment() },
        "视频备份" to { VideoBackupFragment() },
        "隐私文件" to { PrivacyFragment() },
        "应用" to { WhideMainFragment() },
        "常用" to { HhideMainFragment() },
        "空间" to { CTMainFragment() },
    )

    /** The tab shown, -1 before the start chain has gone on. */
    var currentTab = -1
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Registered before start, so a LaunchEvent posted by the password screen is received; it
        // is unregistered in onDestroy.
        EventBus.getDefault().register(this)
        val tabBar = findViewById<LinearLayout>(R.id.main_tab_bar)
        tabs.forEachIndexed { index, tab ->
            val tabView = TextView(this)
            tabView.text = tab.first
            tabView.gravity = Gravity.CENTER
            // Taps are ignored while currentTab is -1, so the tab bar cannot skip the consent and
            // password steps.
            tabView.setOnClickListener { if (currentTab >= 0) showTab(index) }
            // Width 0 with weight 1 splits the bar evenly among the labels.
            tabBar.addView(tabView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        start()
    }

    /** The start chain (privacy consent, entry password); its last step calls goOn. */
    private fun start() {
        // Consent is stored only in the dialog's agree callback; until then, every launch shows
        // the dialog again.
        if (PreferenceStore.get(false, "KEY_PRIVACY_AGREED") as Boolean) verify()
        else PrivacyDialogs.showPrivacyDialog(this, false, { PreferenceStore.put(true, "KEY_PRIVACY_AGREED"); verify() }, PrivacyHandler(this))
    }

    /** With an entry password set, VerifyPassWordActivity asks for it first; its LaunchEvent goes on. */
    private fun verify() {
        if (EntryPasswordManager.hasEntryPassword()) VerifyPassWordActivity.start(this, 0) else goOn()
    }

    /** Shows the first tab, once. */
    fun goOn() {
        // The guard makes repeated calls, such as a second LaunchEvent, do nothing once a tab is
        // showing.
        if (currentTab < 0) showTab(0)
    }

    /** Shows the tab at index (made the first time), hiding the others; an index past the tabs does nothing. */
    fun showTab(index: Int) {
        val tab = tabs.getOrNull(index) ?: return
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // Every fragment in the manager is hidden, not only the tab fragments.
        manager.fragments.forEach { transaction.hide(it) }
        val shown = manager.findFragmentByTag("tab$index")
        if (shown == null) {
            // The tag ties the fragment to its index: for example, index 2 creates MyFragment
            // under the tag tab2, and later calls find it by that tag.
            transaction.add(R.id.main_container, tab.second(), "tab$index")
        } else {
            transaction.show(shown)
        }
        // commitNow applies the transaction at once, so the next call's findFragmentByTag already
        // sees the fragment added here.
        transaction.commitNow()
        currentTab = index
        val tabBar = findViewById<LinearLayout>(R.id.main_tab_bar)
        // Assumes the bar holds exactly the TextViews added in onCreate, in tab order.
        for (i in 0 until tabBar.childCount) {
            (tabBar.getChildAt(i) as TextView).setTextColor(if (i == index) getColor(R.color.colorPrimary) else Color.parseColor("#999999"))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLaunchEvent(event: LaunchEvent) {
        goOn()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
