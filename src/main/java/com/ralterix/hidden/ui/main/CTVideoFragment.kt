/*
 * Lists the hidden videos kept in the app's internal files directory through a PrivacyAdapter and
 * reloads or refreshes that list in response to EventBus events. onCreateView binds the layout.
 * onViewCreated builds the adapter, attaches the action buttons and item listeners, and subscribes
 * the fragment, which stays subscribed until onDestroy. lazyLoad performs the first loadVideos and
 * marks the fragment shown. From then on, a video BackupEvent triggers a rescan, and a VIP change
 * either refreshes at once or, for non-VIP, is applied in the next onResume.
 */
package com.ralterix.hidden.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import app.privacy.DialogFactory

import app.dialog.AppDialog
import widget.EmptyView

import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.ralterix.hidden.databinding.FragmentCtVideoBinding
import com.ralterix.hidden.ui.BaseFragment
import com.ralterix.hidden.ui.adapter.PrivacyAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import event.BackupVisibilityEvent
import event.BackupEvent
import event.VipChangeEvent

import app.ui.action.VideoActions
import app.ui.action.VideoItemListener

import extensions.click
import extensions.gone

class CTVideoFragment : BaseFragment() {

    lateinit var mDataBinding: FragmentCtVideoBinding
    lateinit var mAdapter: PrivacyAdapter
    /**
     * Loading dialog from the most recent loadVideos call; stays null until a scan with permission
     * starts.
     */
    var fileLoader: AppDialog? = null
    /**
     * A non-VIP change while shown sets this flag, and the next onResume applies
     * refreshAdBean(false) once.
     */
    var pendingRefresh = false
    var isShown = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mDataBinding = FragmentCtVideoBinding.inflate(inflater, container, false)
        return mDataBinding.root
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipChangeEvent(event: VipChangeEvent) {
        // isShown turns true only after lazyLoad has run loadVideos, which needs mAdapter from
        // onViewCreated; VIP events before that are dropped, not queued.
        if (isShown){
            if (event.isVip) {
                mAdapter.refreshAdBean(true)
                pendingRefresh = false
            } else {
                pendingRefresh = true
            }
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackupEvent(event: BackupEvent) {
        // Compared against this exact string; backups reported by any other source leave the list
        // alone.
        if (event.fromWhere == "VideoBackupFragment") {
            loadVideos()
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            mAdapter.refreshAdBean(false)
            pendingRefresh = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws on a second registration of the same subscriber, and the subscription
        // outlives the view until onDestroy, so a rebuilt view must not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mAdapter = PrivacyAdapter(requireActivity())
        mAdapter.emptyView = EmptyView(requireContext())
        mAdapter.init(mDataBinding.mustRecyclerView)
        mDataBinding.mustSelectAllAny.click(
            VideoActions(
                this, 2
            )
        )
        mDataBinding.mustCancelAny.click(
            VideoActions(
                this, 3
            )
        )
        mDataBinding.mustExportAny.click(
            VideoActions(
                this, 4
            )
        )
        mDataBinding.mustDeleteAny.click(
            VideoActions(
                this, 5
            )
        )
        mDataBinding.tvAddVideo.click(
            VideoActions(
                this, 1
            )
        )
        mAdapter.itemClickListener = VideoItemListener(this, 0)
        mAdapter.longClickListener = VideoItemListener(this, 1)
    }

    override fun lazyLoad() {
        loadVideos()
        isShown = true
    }
    fun loadVideos() {
        // Resets selection, hides the bottom action bar and posts BackupVisibilityEvent(false)
        // before any data is reloaded, in both permission branches.
        mAdapter.updateSelection(false)
        mDataBinding.mustBottomAny.gone()
        EventBus.getDefault().post(BackupVisibilityEvent(false))
        if (XXPermissions.isGranted(requireContext(), Permission.MANAGE_EXTERNAL_STORAGE)) {
            // Captured before launch, so the IO block works with a plain File instead of calling
            // requireContext.
            val privacyFolder = requireContext().filesDir
            lifecycleScope.launch {
                fileLoader = DialogFactory.showLoadingDialog(requireContext())
                try {
                    // 在协程中扫描
                    val videoList = withContext(Dispatchers.IO) { scanVideos(privacyFolder) }

                    mAdapter.setData(videoList)
                } finally {
                    // Assigned at the start of this coroutine, so the non-null assertion holds.
                    // Dismissed also when the scan fails or the fragment goes away while it runs.
                    fileLoader!!.dismiss()
                }
            }
        } else {
            // Without MANAGE_EXTERNAL_STORAGE no scan runs and the list is set empty, so no
            // loading dialog appears either.
            mAdapter.setData(ArrayList())
        }
    }
}
