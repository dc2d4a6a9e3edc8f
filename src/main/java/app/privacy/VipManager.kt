/*
 * Holds the app's VIP state and dialogs, and also acts as the picture library's ImageEngine,
 * sending each image request through Glide. A user counts as VIP when the in-memory isVip flag is
 * set or the stored due time is not yet past TimeUtils.now(). setVip keeps VipSettings.vipFlag in
 * step, closes the shared need-VIP dialog once the user counts as VIP, and posts a VipChangeEvent.
 * The companion also builds the VIP, need-VIP and permission-tips dialogs and starts one
 * compression coroutine per image file.
 */
package app.privacy

import extensions.click
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.common.DialogDismissClick
import app.core.GrantClick
import app.core.VipSettings
import app.dialog.AppDialog
import event.VipChangeEvent
import org.greenrobot.eventbus.EventBus
import app.ui.handlers.NavigationClick
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hjq.permissions.XXPermissions
import com.ralterix.hidden.databinding.DialogPrivacyGetPermissionBinding
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.utils.ActivityCompatHelper
import com.whcy.hiddensoftwareassistant.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import java.io.File

/**
 * Each loader first checks the context with assertValidRequest and returns without starting a
 * Glide request if the check fails.
 */
class VipManager : ImageEngine {
    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(180, 180)
            .sizeMultiplier(0.5f)
            .transform(CenterCrop(), RoundedCorners(8))
            .into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context)
            .load(url)
            .override(200, 200)
            .centerCrop()
            .into(imageView)
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context).load(url).into(imageView)
    }

    override fun pauseRequests(context: Context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context).resumeRequests()
    }

    override fun loadImage(
        context: Context,
        imageView: ImageView,
        url: String,
        width: Int,
        height: Int
    ) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context).load(url)
            .override(width, height)
            .into(imageView)
    }

    companion object {
        /**
         * setVip writes this flag only when sync is false. isVipUser combines it with the stored
         * due time using OR.
         */
        var isVip: Boolean = false

        @JvmStatic
        fun isVipTimeValid(): Boolean{
            val currentTime = TimeUtils.now()
            // The value stored under KEY_VIP_DUE_TIME is cast to Long. A stored 0 makes the check
            // false for any positive current time, and a current time equal to the due time still
            // counts as valid.
            val vipDueTime:Long = PreferenceStore.get(0L, "KEY_VIP_DUE_TIME") as Long
            if (currentTime <= vipDueTime){
                return true
            }
            return false
        }
        @JvmStatic
        fun isVipUser():Boolean{
            return isVip || isVipTimeValid()
        }

        @JvmStatic
        fun grantVipDay(){
            // The due time is one day ahead: 24 * 60 * 60 * 1000 = 86,400,000 ms after
            // TimeUtils.now(). It is saved under the key that isVipTimeValid reads.
            val dueTime = TimeUtils.now() + 24 * 60 * 60 * 1000L
            PreferenceStore.put(dueTime, "KEY_VIP_DUE_TIME")
            // With sync true, the isVip flag itself is left unchanged. The new due time alone
            // makes isVipUser true, so vipFlag, the dialog close and the event still follow. The
            // exception is when isVip is already true, in which case setVip returns early.
            setVip(true, true)
        }

        /**
         * VipCallbackAction kinds 6 and 7 also use this field. Only showNeedVipDialog stores a
         * dialog here, while showVipDialog keeps its dialog local.
         */
        var dialog: AppDialog?=null
        @JvmStatic
        fun dismissVipDialog(){
            try {
                // Only a dialog that is showing is dismissed and cleared. A dialog that is not
                // showing stays in the field.
                if(dialog!=null && dialog!!.isShowing){
                    dialog?.dismiss()
                    dialog = null
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun showVipDialog(activity: android.app.Activity,
                          onConfirm:(activity: android.app.Activity)->Unit,
                          onCancel:(activity: android.app.Activity)->Unit,
                          onClose:()->Any? ){
            val dialog = AppDialog(activity)
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_vip,null)
            val closeAny = dialogView.findViewById<View>(R.id.must_close_any)
            val confirmAny = dialogView.findViewById<View>(R.id.must_confirm_any)
            val cancelAny = dialogView.findViewById<View>(R.id.must_cancel_any)
            // Kind 26 falls into DialogClickListener's default branch, so the dialog is dismissed
            // before onClose runs.
            if (closeAny != null) closeAny.click(DialogClickListener(dialog, onClose, 26))
            if (confirmAny != null) confirmAny.click(ConfirmClick(onConfirm, dialog, 2))
            if (cancelAny != null) cancelAny.click(ConfirmClick(onCancel, dialog, 3))
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(dialogView)
            if(!activity.isFinishing){
                dialog.show()
            }
        }

        @JvmStatic
        fun requestStoragePermission(activity: FragmentActivity, callback: () -> Unit) {
            // When all-files access is already granted, the tips dialog is skipped and the
            // callback runs at once.
            if (XXPermissions.isGranted(activity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                callback.invoke()
            } else {
                showPermissionTipsDialog(activity,
                    GrantClick(9, activity, callback, VipCallbackAction.ON_START))
            }
        }

        private fun showPermissionTipsDialog(activity: FragmentActivity,
                                             showSuccess: () -> Unit
        ) {
            val dialog = AppDialog(activity)
            val binding = DialogPrivacyGetPermissionBinding.inflate(LayoutInflater.from(activity))
            dialog.setContentView(binding.root)

            // Kind 14 dismisses the dialog before showSuccess runs.
            binding.mustConfirmAny.click(DialogClickListener(dialog, showSuccess, 14))
            binding.mustCloseAny.click(DismissClick(dialog, 17))
            val disAgree = binding.root.findViewById<View>(R.id.must_disagree_any)
            if (disAgree != null) disAgree.click(DismissClick(dialog, 18))
            dialog.setCanceledOnTouchOutside(false)
            // Neither the back key nor an outside touch closes this dialog, so only its buttons
            // can.
            dialog.setCancelable(false)
            if (!activity.isFinishing) {
                dialog.show()
            }
        }


        @JvmStatic
        fun setVip(isVip: Boolean,sync:Boolean){
            // If isVip does not change, nothing else happens either, even when the stored due time
            // has changed since the last call.
            if(VipManager.isVip==isVip){
                return
            }
            if(!sync) VipManager.isVip = isVip
            // Both checks use isVipUser, so a valid due time counts as VIP even while isVip is
            // false.
            VipSettings.vipFlag = isVipUser()
            if(isVipUser()){
                dismissVipDialog()
            }
            EventBus.getDefault().post(VipChangeEvent(isVipUser()))
        }

        @JvmStatic
        fun compressImages(activity: FragmentActivity, compressPaths: ArrayList<File>,
                           removePart:Boolean=false,removableSdcardFile:Boolean = false, callback: () -> Unit
        ){
            val count = compressPaths.size
            val mark = Ref.IntRef()
            // An empty list runs the callback immediately, and the loop below then does nothing.
            if(compressPaths.isEmpty()){
                callback.invoke()
            }
            // Each file gets its own CompressCallback, but all of them share the same IntRef and
            // the total count.
            for (item in compressPaths) {
                //设置压缩图片
                val compress = CompressCallback(
                    removePart,
                    item,
                    activity,
                    mark,
                    count,
                    callback
                )

                // The coroutine runs in the activity's lifecycleScope, so the work is cancelled
                // when the activity is destroyed.
                activity.lifecycleScope.launch(
                    block = CompressCoroutine(
                        activity,
                        item,
                        removableSdcardFile,
                        compress
                    )
                )
            }
        }
        @JvmStatic
        fun showNeedVipDialog(activity: android.app.Activity,
                              callback:()->Unit,
                              gotoPay:(activity: android.app.Activity)->Unit
        ){
            if(!isVipUser()){
                // Any earlier need-VIP dialog is closed before the field is overwritten, so only
                // one is tracked.
                dismissVipDialog()
                // Storing the dialog in the shared field lets setVip and VipCallbackAction kinds 6
                // and 7 close it later.
                dialog = AppDialog(activity)
                val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_need_vip,null)
                val closeAny = dialogView.findViewById<View>(R.id.must_close_any)
                val payAny = dialogView.findViewById<View>(R.id.must_confirm_any)
                val cancelAny = dialogView.findViewById<View>(R.id.must_cancel_any)
                if (closeAny != null) closeAny.click {

                }
                if (payAny != null) payAny.click(NavigationClick(11,activity,gotoPay))
                if (cancelAny != null) cancelAny.click(DialogDismissClick(activity, 17))
                dialog?.setCancelable(true)
                dialog?.setCanceledOnTouchOutside(false)
                dialog?.setContentView(dialogView)
                if(!activity.isFinishing){
                    dialog?.show()
                }
                return
            } else {
                // VIP users skip the dialog and get the callback directly. For other users this
                // method never runs it.
                callback.invoke()
            }
        }
    }
}
