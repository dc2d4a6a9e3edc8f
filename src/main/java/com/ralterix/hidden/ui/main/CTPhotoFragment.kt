/*
 * Shows the hidden photos kept in the app's internal files directory in a PrivacyAdapter list and
 * keeps that list current through EventBus events. onViewCreated wires the adapter and buttons and
 * subscribes the fragment until onDestroy. lazyLoad runs the first loadPhotos and only then sets
 * isShown, so VIP changes that arrive earlier are dropped. A picture BackupEvent reloads the list,
 * and a change to non-VIP is deferred to the next onResume through pendingRefresh.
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
import com.ralterix.hidden.databinding.FragmentCtPhotoBinding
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

import app.ui.action.PhotoActions
import app.ui.action.PhotoItemListener

import extensions.click
import extensions.gone

class CTPhotoFragment : BaseFragment() {

    lateinit var mDataBinding: FragmentCtPhotoBinding
    lateinit var mAdapter: PrivacyAdapter
    /**
     * Loading dialog of the latest scan; stays null until a scan with permission starts.
     */
    var fileLoader: AppDialog? = null
    /**
     * Set by a non-VIP change while shown; onResume consumes it by running refreshAdBean(false)
     * once and clearing it.
     */
    var pendingRefresh = false
    var isShown = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mDataBinding = FragmentCtPhotoBinding.inflate(inflater, container, false)
        return mDataBinding.root
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipChangeEvent(event: VipChangeEvent) {
        // isShown becomes true only after lazyLoad's first load, so mAdapter is initialized here;
        // becoming VIP refreshes at once and cancels any deferred refresh.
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
        // Only this exact source string triggers a reload; other sources are ignored.
        if (event.fromWhere == "PictureBackupFragment") {
            loadPhotos()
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
        // EventBus throws when the same subscriber registers twice, and the subscription outlives
        // the view, so a recreated view must not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mAdapter = PrivacyAdapter(requireActivity())
        mAdapter.emptyView = EmptyView(requireContext())
        mAdapter.init(mDataBinding.mustRecyclerView)
        mDataBinding.mustSelectAllAny.click(PhotoActions(this, 2))
        mDataBinding.mustCancelAny.click(PhotoActions(this, 3))
        mDataBinding.mustExportAny.click(PhotoActions(this, 4))
        mDataBinding.mustDeleteAny.click(PhotoActions(this, 5))
        mDataBinding.tvAddPhoto.click(PhotoActions(this, 1))
        mAdapter.itemClickListener = PhotoItemListener(this, 0)
        mAdapter.longClickListener = PhotoItemListener(this, 1)
    }

    override fun lazyLoad() {
        loadPhotos()
        isShown = true
    }
    fun loadPhotos() {
        // Each load clears selection mode, hides the bottom bar and tells other subscribers to
        // hide their backup control.
        mAdapter.updateSelection(false)
        mDataBinding.mustBottomAny.gone()
        EventBus.getDefault().post(BackupVisibilityEvent(false))
        if (XXPermissions.isGranted(requireContext(), Permission.MANAGE_EXTERNAL_STORAGE)) {
            // Resolved before launching, so the IO block needs no Context.
            val privacyFolder = requireContext().filesDir
            lifecycleScope.launch {
                fileLoader = DialogFactory.showLoadingDialog(requireContext())
                try {
                    // 在协程中扫描
                    val photoList = withContext(Dispatchers.IO) { scanPhotos(privacyFolder) }
                    mAdapter.setData(photoList)
                } finally {
                    // Assigned at the start of this coroutine, so it is non-null here.
                    // Dismissed also when the scan fails or the fragment goes away while it runs.
                    fileLoader!!.dismiss()
                }
            }
        } else {
            // Without the permission, the list is emptied rather than left with older entries.
            mAdapter.setData(ArrayList())
        }
    }
}
