/*
 * Pays for VIP and reflects the result. A successful payment marks the user as VIP locally and
 * then runs vipDelayedRefreshCoroutine; a failed one shows a toast. VipController reads VipManager
 * on every refresh call, so the screen shows the state at that moment. onCreate calls refresh once
 * at start.
 */
package com.ralterix.hidden.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.privacy.VipManager
import app.ui.handlers.vipDelayedRefreshCoroutine
import app.util.Checks
import billing.Billing
import com.whcy.hiddensoftwareassistant.R
import extensions.click
import extensions.visibleOrGone
import kotlinx.coroutines.launch

/** The VIP screen: shows the VIP state and pays for VIP through the payment service. */
class VipActivity : BaseActivity() {
    /**
     * lazy delays construction until the first use in onCreate, after the layout is set, because
     * refresh looks up views.
     */
    val vipController by lazy { VipController(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)
        findViewById<View>(R.id.must_back_any).click { finish() }
        findViewById<View>(R.id.must_pay_any).click {
            Billing.pay(this) { paid ->
                if (paid) {
                    VipManager.setVip(true, false)
                    lifecycleScope.launch { vipDelayedRefreshCoroutine(this@VipActivity) }
                } else {
                    Checks.showToast(this, "支付未完成")
                }
            }
        }
        vipController.refresh()
    }

    companion object {
        fun start(activity: Activity, flag: Boolean) {
            activity.startActivity(Intent(activity, VipActivity::class.java).putExtra("flag", flag))
        }
    }
}

/** Shows the VIP state on the VIP screen; the pay button only while there is no VIP. */
class VipController(private val activity: VipActivity) {
    fun refresh() {
        val vip = VipManager.isVipUser()
        // The state text and the pay button's visibility come from the same vip value, so they
        // cannot disagree.
        activity.findViewById<TextView>(R.id.must_vip_state_tv).text = if (vip) "VIP会员已开通" else "未开通VIP会员"
        activity.findViewById<View>(R.id.must_pay_any).visibleOrGone(!vip)
    }
}
