package app.ui.action

import android.content.Intent
import android.view.View
import app.privacy.DialogFactory
import app.privacy.UserSession
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralterix.hidden.ui.AddApplicationActivity
import com.ralterix.hidden.ui.LoginActivity
import com.ralterix.hidden.ui.main.WhideMainFragment
import q4.AppItem

class MainListItemListener(
    private val fragment: WhideMainFragment,
) : s2.b, s2.c {

    /**
     * A long press shows the menu and returns true, which consumes the event.
     */
    override fun a(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        DialogFactory.showLongClickMenu(
            fragment.requireActivity(),
            LongClickAction(fragment, position, 1),
        )
        return true
    }

    override fun c(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val appItem = fragment.adapter.data[position] as AppItem
        // An empty package name opens the add-application screen instead of launching an app.
        if (appItem.info.packageName.isEmpty()) {
            AddApplicationActivity.openAddApplication(fragment.requireActivity(), true)
        } else {
            val userInfoData = UserSession.userInfo
            // A null userInfo counts as not a tourist, so the app is launched.
            if (userInfoData != null && userInfoData.isTouristLogin()) {
                LoginActivity.openLogin(fragment.requireActivity())
            } else {
                val intent: Intent? = fragment
                    .requireContext()
                    .packageManager
                    .getLaunchIntentForPackage(appItem.info.packageName)
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity. A message is shown in that case.
                if (intent != null) {
                    fragment.startActivity(intent)
                } else {
                    d0.b.P(
                        fragment,
                        "手机应用已卸载无法使用",
                    )
                }
            }
        }
    }
}
