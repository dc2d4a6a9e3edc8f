/*
 * One listener object serves the main grid's item taps, child (delete) taps and long presses, and
 * also the banner's page clicks. Every handler acts on the MainFragment the listener was built
 * with.
 */
package app.ui.action

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.ralterix.hidden.ui.AddApplicationActivity
import com.ralterix.hidden.ui.TutorialIssueActivity
import com.ralterix.hidden.ui.main.MainFragment
import com.whcy.hiddensoftwareassistant.R
import com.youth.banner.listener.OnBannerListener
import extensions.visible

/**
 * The main grid's clicks: the add entry opens the add screen and an app starts it; a long press
 * on an app turns on the delete buttons; a delete button asks to confirm; a banner page opens help.
 */
class MainClickListener(private val fragment: MainFragment) :
    OnItemClickListener, OnItemChildClickListener, OnItemLongClickListener, OnBannerListener<Int> {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = fragment.appAdapter.data[position]
        // An item with an empty package name is the add entry rather than an app; the true flag is
        // passed through to the add screen.
        if (item.appInfo.packageName.isEmpty()) {
            AddApplicationActivity.openAddApplication(fragment.requireActivity(), true)
        } else {
            MainFragment.launchApp(fragment, item)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        fragment.confirmUninstall(position)
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        // Position 0 never enters edit mode; returning false leaves the press unconsumed.
        if (position == 0) return false
        fragment.appAdapter.editMode = true
        // Redraws every cell so each one picks up the new editMode; MainViewClickAction kind 1
        // reverses this.
        fragment.appAdapter.notifyDataSetChanged()
        fragment.requireView().findViewById<View>(R.id.tv_main_deselect).visible()
        return true
    }

    override fun OnBannerClick(data: Int, position: Int) {
        TutorialIssueActivity.start(fragment.requireContext())
    }
}
