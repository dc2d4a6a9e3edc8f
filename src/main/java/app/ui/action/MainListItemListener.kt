/*
 * Handles taps and long presses on the main fragment's grid of saved apps. A long press opens a
 * menu through DialogFactory with a LongClickAction for that position. A tap on an item with an
 * empty package name opens the add-application screen. Otherwise a tourist login is sent to the
 * login screen, and anyone else launches the saved app by its package name.
 */
package app.ui.action

import app.util.Checks
import android.content.Intent
import android.view.View
import app.privacy.DialogFactory
import app.privacy.UserSession
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.ralterix.hidden.ui.AddApplicationActivity
import com.ralterix.hidden.ui.LoginActivity
import com.ralterix.hidden.ui.main.WhideMainFragment

class MainListItemListener(
    private val fragment: WhideMainFragment,
) : OnItemLongClickListener, OnItemClickListener {

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        DialogFactory.showLongClickMenu(
            fragment.requireActivity(),
            LongClickAction(fragment, position, 1),
        )
        // Returning true marks the long press as consumed, so the same press does not also reach
        // onItemClick.
        return true
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val appItem = fragment.adapter.data[position]
        if (appItem.appInfo.packageName.isEmpty()) {
            AddApplicationActivity.openAddApplication(fragment.requireActivity(), true)
        } else {
            val userInfoData = UserSession.userInfo
            // A null userInfo does not count as a tourist, so the launch goes ahead.
            if (userInfoData != null && userInfoData.isTouristLogin()) {
                LoginActivity.openLogin(fragment.requireActivity())
            } else {
                val intent: Intent? = fragment
                    .requireContext()
                    .packageManager
                    .getLaunchIntentForPackage(appItem.appInfo.packageName)
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity; that case shows a toast instead of starting anything.
                if (intent != null) {
                    fragment.startActivity(intent)
                } else {
                    Checks.showToast(
                        fragment,
                        "手机应用已卸载无法使用",
                    )
                }
            }
        }
    }
}
