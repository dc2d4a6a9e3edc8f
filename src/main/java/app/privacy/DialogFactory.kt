/*
 * Builds and shows the app's dialogs. Most methods follow one sequence: create an AppDialog,
 * inflate a view binding or layout, set it as content, and attach click handlers that each get the
 * dialog and an integer mode. They then block outside-touch and usually back cancelling, and show
 * the dialog only while the activity is not finishing. Button outcomes go through DismissClick,
 * DialogClickListener, ConfirmAction, VipActionHandler and UiActionHandler rather than inline
 * lambdas, except for icon selection in the grid.
 */
package app.privacy

import extensions.click
import extensions.visible
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.common.AdViewCallback
import app.dialog.AppDialog
import app.divider.divider
import app.ui.appmanage.IconBean
import app.ui.appmanage.UiActionHandler
import com.ralterix.hidden.databinding.DialogAddApplicationBinding
import com.ralterix.hidden.databinding.DialogAddPrivacyBinding
import com.ralterix.hidden.databinding.DialogDeleteBinding
import com.ralterix.hidden.databinding.DialogDeleteConfirmBinding
import com.ralterix.hidden.databinding.DialogLogoutBinding
import com.ralterix.hidden.databinding.DialogLongClickMenuBinding
import com.ralterix.hidden.databinding.DialogSetIconBinding
import com.ralterix.hidden.databinding.DialogUpdataPasswordBinding
import com.ralterix.hidden.ui.BaseActivity
import com.ralterix.hidden.ui.adapter.IconAdapter
import com.whcy.hiddensoftwareassistant.R

object DialogFactory {

    // Tips dialog explaining the storage permission; the caller shows it
    fun createPermissionTipsDialog(activity: FragmentActivity): AppDialog {
        val dialog = AppDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_top_permission_tips, null)
        val tvName = view.findViewById<TextView>(R.id.must_permission_name_tv)
        val tvDesc = view.findViewById<TextView>(R.id.must_permission_desc_tv)
        tvName.text = "存储权限"
        tvDesc.text = "为您提供客服功能服务"
        // Back may cancel this dialog but a touch outside may not. It is returned unshown.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(view)
        return dialog
    }

    // Loading dialog; the caller dismisses it
    fun showLoadingDialog(context: Context): AppDialog {
        // Unlike the other methods, this one shows the dialog at once without checking whether the
        // activity is finishing, and hands it back so the caller can close it.
        val dialog = AppDialog(context, context.getString(R.string.loading_tip), "")
        dialog.show()
        return dialog
    }

    fun showAddApplicationDialog(
        activity: FragmentActivity,
        icon: Drawable?,
        name: String,
        callback: ((() -> Unit) -> Unit)?
    ) {
        val dialog = AppDialog(activity)
        val binding = DialogAddApplicationBinding.inflate(LayoutInflater.from(activity))
        
        dialog.setContentView(binding.root)
        
        // A null icon falls back to the uninstalled-app drawable.
        binding.mustIconIv.setImageDrawable(icon ?: activity.getDrawable(R.drawable.ic_uninstalled_logo))
        binding.mustNameTv.text = name

        // Confirm Button
        binding.mustConfirmAny.click(ConfirmAction(callback, dialog, 0))

        // Close Button
        binding.mustCloseAny.click(DismissClick(dialog, 0))

        // Cancel Button
        val cancelView = binding.root.findViewById<View>(R.id.must_cancel_any)
        // The cancel view is looked up by id because the layout may not contain it. When it is
        // absent, only the confirm and close buttons act.
        if (cancelView != null) {
            cancelView.click(DismissClick(dialog, 1))
        }

        // Neither outside touches nor back can close this dialog, so its buttons are the only
        // exits.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        // Showing a dialog for a finishing activity can fail because its window is going away, so
        // in that case the dialog is built but not shown.
        if (!activity.isFinishing) {
            dialog.show()
        }
    }
    
    fun showAddPrivacyDialog(
        count: Int,
        activity: FragmentActivity,
        agreeCallback: () -> Any?,
        disagreeCallback: () -> Any?
    ) {
        val dialog = AppDialog(activity)
        val binding = DialogAddPrivacyBinding.inflate(LayoutInflater.from(activity))

        dialog.setContentView(binding.root)
        
        // The count is embedded in HTML so Html.fromHtml can colour just the number.
        val text = "有<font color='#FC791E'>$count</font>个文件即将导入到当前文件夹，是否删除手机系统内的原文件？"
        binding.mustContentTv.text = Html.fromHtml(text)

        // Both buttons use the same listener type with the dialog, their own callback and distinct
        // modes 0 and 1.
        binding.mustAgreeAny.click(DialogClickListener(dialog, agreeCallback, 0))
        binding.mustDisagreeAny.click(DialogClickListener(dialog, disagreeCallback, 1))

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        if(!activity.isFinishing) dialog.show()
    }

    // Contact Dialog
    fun showContactDialog(activity: FragmentActivity) {
        val dialog = AppDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_contact, null)
        
        val tvSave = view.findViewById<View>(R.id.must_save_any)
        val tvClose = view.findViewById<View>(R.id.must_close_any)

        tvClose.click(DismissClick(dialog, 2))
        // Close only dismisses. The save button goes to VipActionHandler with the activity and
        // mode 0, and does not receive the dialog.
        tvSave.click(VipActionHandler(activity, 0))
        
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(view)
        if(!activity.isFinishing) dialog.show()
    }

    fun showDeleteConfirmDialog(activity: FragmentActivity, callback: () -> Any?) {
        val dialog = AppDialog(activity)
        val binding = DialogDeleteConfirmBinding.inflate(LayoutInflater.from(activity))
        
        dialog.setContentView(binding.root)
        
        // Confirm passes the caller's callback to DialogClickListener with mode 3, while the other
        // button only dismisses.
        binding.mustAgreeAny.click(DialogClickListener(dialog, callback, 3))
        binding.mustDisagreeAny.click(DismissClick(dialog, 3))

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        if(!activity.isFinishing) dialog.show()
    }

    fun showDeleteDialog(activity: FragmentActivity, callback: () -> Any?) {
        val dialog = AppDialog(activity)
        val binding = DialogDeleteBinding.inflate(LayoutInflater.from(activity))

        dialog.setContentView(binding.root)
        
        binding.mustAgreeAny.click(DialogClickListener(dialog, callback, 4))
        binding.mustDisagreeAny.click(DismissClick(dialog, 5))
        
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        if(!activity.isFinishing) dialog.show()
    }

    fun showLogoutDialog(activity: FragmentActivity, callback: () -> Any?) {
        val dialog = AppDialog(activity)
        val binding = DialogLogoutBinding.inflate(LayoutInflater.from(activity))

        dialog.setContentView(binding.root)

        binding.mustAgreeAny.click(DialogClickListener(dialog, callback, 10))
        binding.mustDisagreeAny.click(DismissClick(dialog, 11))

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        if(!activity.isFinishing) dialog.show()
    }
    
    fun showLongClickMenu(activity: FragmentActivity, callback: () -> Any?) {
        val dialog = AppDialog(activity)
        val binding = DialogLongClickMenuBinding.inflate(LayoutInflater.from(activity))

        dialog.setContentView(binding.root)
        
        binding.mustDeleteAny.click(DialogClickListener(dialog, callback, 11))
        binding.mustCancleAny.click(DismissClick(dialog, 13))
        
         dialog.setCanceledOnTouchOutside(false)
         dialog.setCancelable(false)
         if(!activity.isFinishing) dialog.show()
    }

    fun showSetIconDialog(activity: Activity, callback: () -> Any?) {
        val dialog = AppDialog(activity)
        val binding = DialogSetIconBinding.inflate(LayoutInflater.from(activity))

        dialog.setContentView(binding.root)
        
        val tvClose = binding.mustCloseAny
        val tvConfirm = binding.mustConfirmAny
        val rvList = binding.mustRecyclerView
        
        // Setup adapter
        val iconAdapter = IconAdapter()
        // Three columns hold the six icons below in two rows.
        rvList.layoutManager = GridLayoutManager(activity, 3)
        // The shared iconGridDivider applies DialogAction mode 3, which sets divider spacing 19 in
        // grid orientation.
        rvList.divider(DialogAction.iconGridDivider)
        rvList.adapter = iconAdapter

        val iconBeans = ArrayList<IconBean>()
        // Each IconBean pairs a drawable with a component name. The list order must match the
        // indices 0 to 5 in the lookup below, or the wrong icon is preselected.
        iconBeans.add(IconBean(R.drawable.ic_app_logo_1, "com.ralterix.hidden.icon_1"))
        iconBeans.add(IconBean(R.drawable.ic_app_logo_2, "com.ralterix.hidden.icon_2"))
        iconBeans.add(IconBean(R.drawable.ic_app_logo_3, "com.ralterix.hidden.icon_3"))
        iconBeans.add(IconBean(R.drawable.ic_app_logo_4, "com.ralterix.hidden.icon_4"))
        iconBeans.add(IconBean(R.drawable.ic_app_logo_5, "com.ralterix.hidden.icon_5"))
        iconBeans.add(IconBean(R.drawable.ic_app_logo_6, "com.ralterix.hidden.icon_6"))
        
        iconAdapter.setList(iconBeans)
        
        // Preselect the icon of the current launcher component, the first one by default
        val itsString = PreferenceStore.get("normal", "KEY_CUR_COMPONENT_NAME") as String
        val componentIDX = run {
            val icon = when (itsString) {
                "com.ralterix.hidden.icon_1" -> 0
                "com.ralterix.hidden.icon_2" -> 1
                "com.ralterix.hidden.icon_3" -> 2
                "com.ralterix.hidden.icon_4" -> 3
                "com.ralterix.hidden.icon_5" -> 4
                "com.ralterix.hidden.icon_6" -> 5
                else -> -1
            }
            if (icon == -1) 0 else icon
        }
        // The index is always between 0 and 5 here, so the lookup stays inside the six-item list.
        val itsLogo = iconBeans[componentIDX]
        iconAdapter.selectedIcon = itsLogo
        // Rows are rebound so they reflect the new selectedIcon.
        iconAdapter.notifyDataSetChanged()
        
        // Tapping a cell replaces the selection and redraws the grid. The tap itself stores
        // nothing.
        iconAdapter.setOnItemClickListener { _, _, position -> iconAdapter.selectedIcon = iconAdapter.data[position]; iconAdapter.notifyDataSetChanged() }
        // Confirm hands UiActionHandler mode 4 the adapter, whose selectedIcon holds the choice,
        // together with the dialog and callback.
        tvConfirm.click(UiActionHandler(4, iconAdapter, dialog, callback))
        tvClose.click(DismissClick(dialog, 19))
        
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        if(!activity.isFinishing) dialog.show()
    }

    fun showUpdatePasswordDialog(
        activity: BaseActivity,
        password: String,
        callback: AdViewCallback,
        callback2: () -> Any?
    ) {
        val dialog = AppDialog(activity)
        val binding = DialogUpdataPasswordBinding.inflate(LayoutInflater.from(activity))

        dialog.setContentView(binding.root)
        
        // Text Html
        val text = "您的密码是：<font color='#FC791E'>$password</font><br>务必牢记您的密码"
        // The password is inserted into HTML so that only it is coloured.
        binding.mustContentTv.text = Html.fromHtml(text)
        
        // Agree runs the AdViewCallback and disagree runs callback2, each through
        // DialogClickListener, with modes 19 and 20.
        binding.mustAgreeAny.click(DialogClickListener(dialog, callback, 19))
        binding.mustDisagreeAny.click(DialogClickListener(dialog, callback2, 20))
        
        // Tips
        val tips = binding.root.findViewById<TextView?>(R.id.must_content_tips_tv)
        // The tips view is optional in this layout. When found, it is made visible and given its
        // text; otherwise both steps are skipped.
        if (tips != null) {
            tips.visible()
        }
        tips?.text = "隐私空间内的应用和数据与手机是完全隔绝的，为了保证空间的安全私密性,我们需要在应用启动时验证此密码。"
        
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        if(!activity.isFinishing) dialog.show()
    }

}
