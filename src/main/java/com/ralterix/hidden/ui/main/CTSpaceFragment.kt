/*
 * Shows the user's added apps in a four-column grid and lets the user launch, add or manage them.
 * The adapter is created with the fragment, so it outlives any single view; onViewCreated attaches
 * it and its listeners and subscribes to EventBus until onDestroy. Each onResume reloads the list
 * through loadApps, lazyLoad only places an ad in the ad container, and an AddApplicationEvent
 * opens a confirmation dialog that AddAppHandler handles.
 */
package com.ralterix.hidden.ui.main

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.ralterix.hidden.databinding.FragmentCtSpaceBinding
import com.ralterix.hidden.ui.BaseFragment
import com.ralterix.hidden.ui.adapter.MainAddApplicationAdapter

import app.util.Checks

import app.privacy.AppIconLoader
import app.privacy.DialogFactory

import ads.AdLoader

import extensions.click

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.ralterix.hidden.model.AppItem
import event.AddApplicationEvent

import listener.AddClickListener
import app.ui.handlers.AddAppHandler
import app.ui.action.SpaceAdapterListener

class CTSpaceFragment : BaseFragment()
{

    lateinit var mDataBinding: FragmentCtSpaceBinding
    private val viewModel: SwitchViewModel by viewModels()
    val adapter: MainAddApplicationAdapter = MainAddApplicationAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mDataBinding = FragmentCtSpaceBinding.inflate(inflater, container, false)
        return mDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            // Guarded because EventBus throws when the same subscriber registers twice, which a
            // recreated view would otherwise do.
            EventBus.getDefault().register(this)
        }
        val layoutManager = GridLayoutManager(requireContext(), 4)
        mDataBinding.mustRecyclerView.layoutManager = layoutManager
        mDataBinding.mustRecyclerView.adapter = adapter
        mDataBinding.tvAddSpace.click(AddClickListener(this, 11))
        adapter.setOnItemClickListener(SpaceAdapterListener(this))
        adapter.setOnItemLongClickListener(SpaceAdapterListener(this))
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()

    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up apps added or removed while the fragment was away.
        loadApps()
    }

    override fun lazyLoad() {
        AdLoader.loadAd(requireActivity(), mDataBinding.mustAdFl)
    }
    fun loadApps() {
        // The coroutine is tied to the fragment lifecycle, so it is cancelled on destroy, and
        // setNewData runs on the main thread.
        lifecycleScope.launch{
            val knownApps = loadAppList()
            adapter.setNewData(knownApps

            )
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddApplicationEvent(event: AddApplicationEvent) {
        // The icon is loaded on the main thread, because the subscriber runs there, before the
        // dialog opens with the app's name.
        val drawable: Drawable = AppIconLoader.loadIcon(requireContext(), event.appInfo.packageName)
        DialogFactory.showAddApplicationDialog(
            requireActivity(), drawable, event.appInfo.appName, AddAppHandler(3, event.appInfo, this)
        )
    }
    fun launchApp(app: AppItem) {
        val pm = requireContext().packageManager
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launchable activity; the toast reports both cases as an uninstalled app.
        val launchIntent = pm.getLaunchIntentForPackage(app.appInfo.packageName)
        if (launchIntent != null) {
            startActivity(launchIntent)
        } else {
            Checks.showToast(this@CTSpaceFragment, "手机应用已卸载无法使用")
        }
    }
}
