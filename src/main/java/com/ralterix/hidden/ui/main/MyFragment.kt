/*
 * Builds a settings-style screen where each row in the inflated binding opens another screen or
 * dialog, or calls a view-model action, and a cache figure is shown beside the clear row. The
 * fragment is an EventBus subscriber from onViewCreated until onDestroy, so VIP changes can remove
 * or restore the banner that lazyLoad first shows. On view creation it also starts two independent
 * coroutines in lifecycleScope. One uses UserInfoLoader as its block and the other calls
 * viewModel.loadUserInfo, with no ordering between them.
 */
package com.ralterix.hidden.ui.main

import extensions.click
import ads.AdLoader
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.ralterix.hidden.databinding.FragmentMyBinding
import com.ralterix.hidden.ui.BaseFragment
import com.whcy.hiddensoftwareassistant.R
import common.AppSwitch
import app.privacy.DialogFactory
import app.privacy.PreferenceStore
import app.ui.action.UserInfoLoader
import com.ralterix.hidden.ui.AddNoteActivity
import com.ralterix.hidden.ui.LoginActivity
import com.ralterix.hidden.ui.SwitchActivity
import com.ralterix.hidden.ui.help.HelpActivity2
import event.VipChangeEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MyFragment : BaseFragment(), KoinComponent {

    val viewModel: HTTPManageViewModel by viewModel()
    lateinit var mDataBinding: FragmentMyBinding
    /**
     * Last clean timestamp in milliseconds, read from the CLEAN_TIME preference; this fragment
     * only reads it and never writes it.
     */
    private var cleanTime = 0L
    /**
     * Displayed cache amount in hundredths of an M unit; 0 means nothing is shown.
     */
    private var cleanSize = 0

    private val iWxEntryRequest: IWxEntryRequest by inject()
    private val iSMSRequest: ISMSRequest by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mDataBinding is assigned here, so every member that touches it must run after
        // onCreateView.
        return FragmentMyBinding.inflate(inflater, container, false)
            .also { mDataBinding = it }.root
    }

    override fun onDestroy() {
        // Pairs with the guarded registration in onViewCreated so the subscriber is released with
        // the fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun lazyLoad() {
        // The banner goes into mustAdFl; onVipChangeEvent later empties or refills this same
        // container.
        AdLoader.showBanner(requireActivity(), mDataBinding.mustAdFl)
    }


    override fun onResume() {
        super.onResume()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard stops a recreated view from registering this subscriber a second time, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        //隐藏获取权限
        if (AppSwitch.isHideHelp()) {
            mDataBinding.mustHelpAny.visibility = View.GONE
            mDataBinding.root.findViewById<View>(R.id.must_help_any_line)?.visibility = View.GONE
        }

        // The casts assume the stored values are a Long and an Int; a stored value of another type
        // throws here. If CLEAN_TIME was never written, the default 0 makes the elapsed-time check
        // below true.
        cleanTime = PreferenceStore.get(0L, "CLEAN_TIME") as Long
        cleanSize = PreferenceStore.get(0, "CLEAN_SIZE") as Int
        // A new figure is drawn only when at least an hour (3,600,000 ms) has passed since
        // cleanTime and no figure is stored. A nonzero stored value therefore persists across
        // visits.
        if ((System.currentTimeMillis() - cleanTime) >= 60 * 60 * 1000 && cleanSize == 0) {
            cleanSize = (1..500).random()
            PreferenceStore.put(cleanSize, "CLEAN_SIZE")
        }
        // For example, cleanSize 237 shows as 2.37M. String.format uses the default locale, so the
        // decimal separator may be a comma.
        mDataBinding.mustClearTv.text =
            if (cleanSize == 0) "" else String.format("%.2f", cleanSize * 0.01) + "M"

        mDataBinding.mustContactAny.click {
            DialogFactory.showContactDialog(requireActivity())
        }
        mDataBinding.mustHelpAny.click {
            HelpActivity2.start(requireActivity())
        }
        mDataBinding.mustCheckAny.click {
            VersionUpdateUtils.check(requireActivity().supportFragmentManager, true)
        }
        mDataBinding.mustClearAny.click {
            viewModel.clearCache(requireContext())
        }
        mDataBinding.mustFeedbackAny.click {
            AddNoteActivity.start(requireActivity())
        }
        mDataBinding.mustPolicyAny.click {
            PrivacyPolicyActivity.start(requireActivity())
        }
        mDataBinding.mustProtocolAny.click {
            ProtocolActivity.start(requireActivity())
        }
        mDataBinding.mustAboutAny.click {
            AboutUsActivity.start(requireActivity())
        }
        // These views are looked up by id and may be missing from the layout; the ?. call skips
        // wiring the click when findViewById returns null.
        mDataBinding.root.findViewById<View>(R.id.iv_setting)?.click {
            SwitchActivity.start(requireActivity())
        }
        mDataBinding.root.findViewById<View>(R.id.ll_fwbh)?.click {
            ServiceNumberActivity.start(requireActivity())
        }
        mDataBinding.root.findViewById<View>(R.id.ll_jztz)?.click {
            AddNoteActivity.start(requireActivity())
        }
        mDataBinding.root.findViewById<View>(R.id.ll_zqyc)?.click {
            MissingActivity.start(requireActivity())
        }
        mDataBinding.root.findViewById<View>(R.id.ll_no_login)?.click {
            LoginActivity.openLogin(requireActivity())
        }
        // This row and ll_no_login both lead to the same login entry point.
        mDataBinding.mustExitAny.click {
            LoginActivity.openLogin(requireActivity())
        }
        mDataBinding.mustLogoutAny.click {
            // Runs inside lifecycleScope, so the work is cancelled when the fragment's lifecycle
            // is destroyed.
            lifecycleScope.launch { viewModel.cancelAccount() }
        }

        // UserInfoLoader, constructed with this fragment, is passed directly as the coroutine
        // body.
        lifecycleScope.launch(block = UserInfoLoader(this))
        lifecycleScope.launch {
            viewModel.loadUserInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipChangeEvent(event: VipChangeEvent) {
        Log.e("CJAdSdk-xgx", event.isVip.toString())
        if (event.isVip) {
            // VIP status empties the banner container, and losing it loads the banner again. MAIN
            // thread mode matters because views are changed here.
            mDataBinding.mustAdFl.removeAllViews()
        } else {
            AdLoader.showBanner(requireActivity(), mDataBinding.mustAdFl)
        }
    }
}
