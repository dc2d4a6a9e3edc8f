/*
 * Builds the add-application list off the main thread and hands it to the list launcher. onCreate
 * sets up the list, then a coroutine runs installedSections on IO. That call fills hotApps as a
 * side effect and returns the sections. The hot row is built from hotApps only after
 * installedSections returns, so the order of these steps matters.
 */
package com.ralterix.hidden.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.appmanage.LoadAppListLauncher
import bean.AddApplicationBean
import bean.AppItem
import com.ralterix.hidden.model.HotApplicationBean
import com.ralterix.hidden.ui.adapter.AddApplicationAdapter
import com.whcy.hiddensoftwareassistant.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lists the installed launchable apps (installed ones, then system ones), the ones already added
 * marked, each offered for adding.
 */
class AddApplicationActivity : BaseActivity() {

    /**
     * Set in onCreate before any use, and passed to LoadAppListLauncher together with the data.
     */
    lateinit var adapter: AddApplicationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_application)
        adapter = AddApplicationAdapter(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        lifecycleScope.launch {
            // The package-manager queries and the label and icon loading run on IO. The coroutine
            // resumes on the main thread to build the list.
            val sections = withContext(Dispatchers.IO) { installedSections() }
            // hotApps is read here, after installedSections has assigned it; reading it any
            // earlier would give the empty list.
            LoadAppListLauncher(adapter, HotApplicationBean(hotApps), sections).run()
        }
    }

    /** The hot row: the six installed (non-system) apps installed last, set by installedSections. */
    private var hotApps = emptyList<AppItem>()

    /** The launchable apps other than this one, by name, as the sections "已安装应用" and "系统应用". */
    private fun installedSections(): ArrayList<Any> {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val userApps = ArrayList<AppItem>()
        val systemApps = ArrayList<AppItem>()
        // distinctBy keeps only the first launcher activity reported for each package, so an app
        // with several launcher activities appears once.
        for (info in packageManager.queryIntentActivities(launcher, 0).distinctBy { it.activityInfo.packageName }) {
            val app = info.activityInfo.applicationInfo
            if (app.packageName == packageName) continue
            val item = AppItem(app.packageName, info.loadLabel(packageManager).toString(), info.loadIcon(packageManager))
            // Apps carrying FLAG_SYSTEM go to the system section; every other app goes to the
            // installed section.
            if (app.flags and ApplicationInfo.FLAG_SYSTEM != 0) systemApps.add(item) else userApps.add(item)
        }
        // The second sort is stable, so apps with the same install time stay in name order. For
        // example, A at 10, B at 30 and C at 30, first sorted A, B, C, become B, C, A before
        // take(6) cuts the list.
        hotApps = userApps.sortedBy { it.name }.sortedByDescending { packageManager.getPackageInfo(it.packageName!!, 0).firstInstallTime }.take(6)
        val sections = ArrayList<Any>()
        // An empty group is left out, so the list never shows a section header with no apps under
        // it.
        if (userApps.isNotEmpty()) sections.add(AddApplicationBean("已安装应用", userApps.sortedBy { it.name }))
        if (systemApps.isNotEmpty()) sections.add(AddApplicationBean("系统应用", systemApps.sortedBy { it.name }))
        return sections
    }

    companion object {
        /** Opens the add-application screen; fromMain says the caller is an app grid. */
        fun openAddApplication(activity: Activity, fromMain: Boolean) {
            // The flag travels on the intent under the "fromMain" key.
            activity.startActivity(Intent(activity, AddApplicationActivity::class.java).putExtra("fromMain", fromMain))
        }
    }
}
