/*
 * Shows the grid of added apps, with an ad slot and header buttons. The adapter lives as long as
 * the fragment and is attached to a four-column grid in onViewCreated. Every onResume relaunches
 * WhideMainInitCoroutine in lifecycleScope. The ad is first loaded in lazyLoad. A VipChangeEvent
 * to VIP empties the ad container immediately, while a change to non-VIP sets adPending so the
 * next onResume loads the ad again.
 */
package com.ralterix.hidden.ui.main

import app.ui.action.MainListItemListener
import app.ui.action.WhideClickListener
import app.ui.action.WhideMainInitCoroutine
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import ads.AdLoader
import com.ralterix.hidden.databinding.FragmentMainWhideBinding
import com.ralterix.hidden.ui.BaseFragment
import com.ralterix.hidden.ui.adapter.MainAddApplicationAdapter
import com.whcy.hiddensoftwareassistant.R
import config.AdConfig
import event.VipChangeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import extensions.click
import extensions.gone
import org.greenrobot.eventbus.ThreadMode
import app.privacy.PrivacyConfig
import provider.AdProvider
import app.util.Checks
import kotlinx.coroutines.launch
import widget.EmptyView

class WhideMainFragment : BaseFragment(), AdProvider {

    lateinit var mDataBinding: FragmentMainWhideBinding

    /**
     * Set only by a non-VIP VipChangeEvent and cleared by onResume after it reloads the ad.
     */
    var adPending = false

    /**
     * Supplies the AdProvider config straight from Checks.adConfig() on every call.
     */
    override fun getAdConfig(): AdConfig {
        return Checks.adConfig()
    }

    override fun lazyLoad() {
        AdLoader.loadInto(requireActivity(), mDataBinding.mustAdFl)
    }

    companion object {
        const val FIRST_INDEX = 0
    }

    /**
     * Created with the fragment rather than the view, so the same instance is reattached if the
     * view is recreated.
     */
    val adapter = MainAddApplicationAdapter()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_main_whide, container, false)
        val bindView = FragmentMainWhideBinding.bind(view)
        mDataBinding = bindView
        return view
    }


    /**
     * Pairs with the isRegistered-guarded register in onViewCreated, so one subscription lasts
     * until the fragment is destroyed.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()
        // Relaunched on every resume, so its work repeats each time the screen returns, and it is
        // cancelled with lifecycleScope on destroy.
        lifecycleScope.launch(block = WhideMainInitCoroutine(this))
        // Clearing the flag after loading means one loss of VIP causes exactly one reload.
        if (adPending) {
            AdLoader.loadInto(requireActivity(), mDataBinding.mustAdFl)
            adPending = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(
                this
            )
        ) EventBus.getDefault().register(this)

        // Hides the icon button when PrivacyConfig disables icon changes, though its click
        // listener is still attached below.
        if (PrivacyConfig.isChangeIconDisabled()) mDataBinding.btnIcon.gone()


        mDataBinding.mustRecyclerView.layoutManager =
            GridLayoutManager(requireContext(), 4)

        mDataBinding.mustRecyclerView.adapter = adapter


        val emptyHintView = EmptyView(requireContext(), 1)
        emptyHintView.setHint("暂未添加应用")
        adapter.setEmptyView(emptyHintView)
        // Tap and long press each get their own MainListItemListener instance for the same
        // fragment.
        adapter.setOnItemClickListener(MainListItemListener(this))
        adapter.setOnItemLongClickListener(MainListItemListener(this))

        // WhideClickListener tells the four buttons apart by the indices 0 to 3.
        mDataBinding.btnIcon.click(WhideClickListener(this, 0))
        mDataBinding.btnTip.click(WhideClickListener(this, 1))
        mDataBinding.btnTip2.click(WhideClickListener(this, 2))

        mDataBinding.btnPassword.click(WhideClickListener(this, 3))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipChangeEvent(event: VipChangeEvent) {
        if (!event.isVip) {
            adPending = true
        } else {
            // Removing the child views clears any loaded ad immediately instead of waiting for
            // onResume.
            mDataBinding.mustAdFl.removeAllViews()
        }
    }

}
