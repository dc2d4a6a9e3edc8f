/*
 * Shows tool entries that open the password, icon, private album and private video screens, plus a
 * banner ad slot. lazyLoad loads the banner into mustAdFl. The VIP event handler removes and hides
 * the banner when VIP is gained and loads it again when VIP is lost. When PrivacyConfig disables
 * icon changes, the change-icon entry is swapped for another view. The fragment registers with
 * EventBus in onViewCreated and unregisters in onDestroy.
 */
package com.ralterix.hidden.ui.main

import extensions.click
import extensions.gone
import extensions.visible
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralterix.hidden.databinding.FragmentToolBinding
import com.ralterix.hidden.ui.BaseFragment
import com.whcy.hiddensoftwareassistant.R
import app.privacy.PrivacyConfig
import com.ralterix.hidden.ui.password.IconActivity
import com.ralterix.hidden.ui.password.PasswordActivity
import com.ralterix.hidden.ui.privacy.PrivateAlbumActivity
import com.ralterix.hidden.ui.privacy.PrivateVideoActivity
import ads.AdLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.VipChangeEvent

class ToolFragment : BaseFragment() {

    private lateinit var dataBinding: FragmentToolBinding

    /**
     * Relies on the binding from onCreateView, since the banner is placed into mustAdFl.
     */
    override fun lazyLoad() {
        AdLoader.loadBanner(requireActivity(), dataBinding.mustAdFl)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 使用 ViewBinding
        val view = inflater.inflate(R.layout.fragment_tool, container, false)
        dataBinding = FragmentToolBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // When icon changing is disabled, the icon button is hidden and viewToolChangeIcon003 is
        // shown instead, so the IconActivity click below cannot be reached.
        if (PrivacyConfig.isChangeIconDisabled()) {
            dataBinding.ivToolChangeIcon.gone()
            dataBinding.viewToolChangeIcon003.visible()
        }

        dataBinding.ivToolPasswordSet.click {
            startActivity(Intent(requireActivity(), PasswordActivity::class.java))
        }
        dataBinding.ivToolChangeIcon.click {
            startActivity(Intent(requireActivity(), IconActivity::class.java))
        }
        dataBinding.ivToolHideAlbum.click {
            startActivity(Intent(requireActivity(), PrivateAlbumActivity::class.java))
        }
        dataBinding.ivToolHideVideo.click {
            startActivity(Intent(requireActivity(), PrivateVideoActivity::class.java))
        }
    }

    /**
     * Runs on the main thread because it changes views. Gaining VIP clears the banner's child
     * views and hides the container, and losing VIP loads a banner into the same container again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipChangeEvent(event: VipChangeEvent) {
        Log.e("CJAdSdk-dev", event.isVip.toString())
        // 判断状态或立即处理
        if (event.isVip) {
            dataBinding.mustAdFl.removeAllViews()
            dataBinding.mustAdFl.gone()
        } else {
            AdLoader.loadBanner(requireActivity(), dataBinding.mustAdFl)
        }
    }

    /**
     * 销毁 Fragment
     */
    override fun onDestroy() {
        // 注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
