/*
 * Updates MyFragment's profile header for each UserInfo emitted. Login state is checked in the
 * order WeChat, mobile, then guest. Each state sets the avatar and name and binds three click
 * actions with its own kind codes, then shows or hides the exit and logout rows. VIP status is
 * handled after that, on its own, and sets the tip text and the visibility of the VIP row.
 */
package app.ui.action

import com.bumptech.glide.Glide
import extensions.click
import extensions.gone
import extensions.visible
import com.ralterix.android.repository.network.api.model.UserInfo
import com.ralterix.hidden.ui.main.MyFragment
import com.whcy.hiddensoftwareassistant.R

class UserInfoObserver(
    private val fragment: MyFragment,
) : suspend (UserInfo?) -> Unit {

    override suspend fun invoke(v: UserInfo?) {
        // A null value changes nothing, so the header keeps whatever the last non-null value set.
        if (v != null) {
            // 用户信息已获取
            if (v.isWechatLogin) {
                // 使用 Glide 加载头像
                val context = fragment.requireContext()
                Glide.with(context)
                    .load(v.head_img_url)
                    .placeholder(R.drawable.ic_default_head)
                    .into(fragment.mDataBinding.mustHeadIv)
                // A null or empty nickname falls back to 用户 plus the id, e.g. id 42 gives 用户42.
                val nickname = v.nickname ?: ""
                fragment.mDataBinding.mustNameTv.setText(
                    if (nickname.isEmpty()) "用户${v.id}" else nickname
                )
                // WeChat users get click kinds 22, 23 and 24, mobile users 25, 26 and 27, and
                // guests 28, 20 and 21.
                fragment.mDataBinding.mustHeadIv.click(MyFragmentClickAction(fragment, 22))
                fragment.mDataBinding.mustLoginAny.click(MyFragmentClickAction(fragment, 23))
                fragment.mDataBinding.mustVipAny.click(MyFragmentClickAction(fragment, 24))
                fragment.mDataBinding.mustExitAny.visible()
                fragment.mDataBinding.mustLogoutAny.visible()
            } else if (v.isMobileLogin) {
                // 使用 Glide 加载头像
                val context = fragment.requireContext()
                Glide.with(context)
                    .load(R.drawable.ic_default_head)
                    .into(fragment.mDataBinding.mustHeadIv)
                // When mobile is null the name text is not set at all, so it keeps its previous
                // value. A mobile made only of spaces counts as non-empty and trims to an empty
                // label.
                val mobile = v.mobile
                if (mobile != null) {
                    fragment.mDataBinding.mustNameTv.setText(
                        if (mobile.isNotEmpty()) mobile.trim() else "用户${v.id}"
                    )
                }
                fragment.mDataBinding.mustHeadIv.click(MyFragmentClickAction(fragment, 25))
                fragment.mDataBinding.mustLoginAny.click(MyFragmentClickAction(fragment, 26))
                fragment.mDataBinding.mustVipAny.click(MyFragmentClickAction(fragment, 27))
                fragment.mDataBinding.mustExitAny.visible()
                fragment.mDataBinding.mustLogoutAny.visible()
            } else {
                // 游客：使用 Glide 加载默认头像
                val context = fragment.requireContext()
                Glide.with(context)
                    .load(R.drawable.ic_default_head)
                    .into(fragment.mDataBinding.mustHeadIv)
                fragment.mDataBinding.mustNameTv.setText("一键登录")
                fragment.mDataBinding.mustHeadIv.click(MyFragmentClickAction(fragment, 28))
                fragment.mDataBinding.mustLoginAny.click(MyFragmentClickAction(fragment, 20))
                fragment.mDataBinding.mustVipAny.click(MyFragmentClickAction(fragment, 21))
                // Exit and logout are hidden only in the guest branch; both logged-in branches
                // show them.
                fragment.mDataBinding.mustExitAny.gone()
                fragment.mDataBinding.mustLogoutAny.gone()
            }
            // Comparing with == true treats a null from is_vip() as not VIP. The VIP row's
            // visibility set here follows the login branch, so it is this result that decides it.
            if (v.is_vip() == true) {
                // 已开通VIP: 显示VIP状态
                fragment.mDataBinding.mustVipTipTv.text = "尊贵的会员用户享所有特权"
                fragment.mDataBinding.mustVipAny.gone()
            } else {
                fragment.mDataBinding.mustVipTipTv.text = "开通会员享特权"
                fragment.mDataBinding.mustVipAny.visible()
            }
        }
    }
}
