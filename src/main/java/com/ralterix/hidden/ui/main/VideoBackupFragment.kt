/*
 * Shows the list of backed-up videos together with a bulk-action bar. The fragment builds a
 * PrivacyAdapter in onViewCreated. Both lazyLoad and a matching BackupEvent run loadBackupList,
 * which clears the selection and then either starts loadVideoBackup in lifecycleScope or shows an
 * empty list. A VipChangeEvent to VIP refreshes the adapter's ad entry at once, while a change to
 * non-VIP defers that refresh to the next onResume.
 */
package com.ralterix.hidden.ui.main

import app.ui.action.BackupClickListener
import app.ui.action.loadVideoBackup
import app.ui.action.VideoBackupAction
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.XXPermissions
import com.ralterix.hidden.databinding.FragmentVideoBackupBinding
import com.ralterix.hidden.ui.BaseFragment
import com.ralterix.hidden.ui.adapter.PrivacyAdapter
import com.whcy.hiddensoftwareassistant.R
import event.BackupEvent
import event.BackupVisibilityEvent
import event.VipChangeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import extensions.click
import extensions.gone
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.launch
import app.dialog.AppDialog
import widget.EmptyView

class VideoBackupFragment : BaseFragment() {

    lateinit var mDataBinding: FragmentVideoBackupBinding

    lateinit var mAdapter: PrivacyAdapter

    var loadingDialog: AppDialog? = null

    /**
     * Set by a non-VIP VipChangeEvent; onResume consumes it by calling refreshAdBean(false) once
     * and then clearing it.
     */
    var pendingVipRefresh = false
    /**
     * Stays false until lazyLoad has started the first list load, and VIP events arriving before
     * that are ignored.
     */
    var initialized = false

    companion object {
        const val FIRST_INDEX = 0
    }

    override fun lazyLoad() {
        loadBackupList()
        initialized = true
    }

    /**
     * Reads mAdapter, so it must only run after onViewCreated has assigned it. Each call first
     * clears the selection, hides the bottom bar and posts BackupVisibilityEvent(false), so a
     * reload never leaves a stale selection on screen.
     */
    fun loadBackupList() {
        mAdapter.updateSelection(false)
        mDataBinding.mustBottomAny.gone()
        EventBus.getDefault().post(BackupVisibilityEvent(false))

        // Without the all-files permission no scan runs, and the adapter gets an empty list, which
        // shows its emptyView.
        if (XXPermissions.isGranted(requireContext(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            val filesDir = requireContext().filesDir
            // Bytes are integer-divided down to whole GiB and truncated, so 6,442,450,943 bytes
            // gives 5, not 6.
            val freeSpace = filesDir.freeSpace / 1024 / 1024 / 1024
            val totalSpace = filesDir.totalSpace / 1024 / 1024 / 1024

            // Runs in lifecycleScope, so the load is cancelled when the fragment is destroyed.
            // loadVideoBackup receives the fragment itself along with the sizes.
            lifecycleScope.launch {
                loadVideoBackup(filesDir, this@VideoBackupFragment, totalSpace, freeSpace)
            }

        } else {
            mAdapter.setData(mutableListOf())
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_video_backup, container, false)
        val bindView = FragmentVideoBackupBinding.bind(view)
        // Must be set before onViewCreated and lazyLoad, which both read it.
        mDataBinding = bindView
        return view
    }

    /**
     * Unregistering here pairs with the isRegistered-guarded register in onViewCreated, so a
     * recreated view does not subscribe twice.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackupEvent(event: BackupEvent) {
        // Only events tagged with this exact string reload the list, and events for other screens
        // are ignored.
        if (event.fromWhere == "VideoBackupFragment") {
            loadBackupList()
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingVipRefresh) {
            mAdapter.refreshAdBean(false)
            pendingVipRefresh = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }


        // A fresh adapter is built each time the view is created and is bound to the new
        // RecyclerView.
        mAdapter = PrivacyAdapter(requireActivity())

        val emptyView = EmptyView(requireContext())

        // The add button inside the empty view may be absent, so the listener is attached only
        // when the lookup finds it.
        emptyView.findViewById<View>(R.id.must_add_any)?.let {
            it.click(BackupClickListener(this, 0))
        }

        mAdapter.emptyView = emptyView

        mAdapter.init(mDataBinding.mustRecyclerView)

        mDataBinding.mustImportAny.click(BackupClickListener(this, 2))
        mDataBinding.mustSelectAllAny.click(BackupClickListener(this, 3))
        mDataBinding.mustCancelAny.click(BackupClickListener(this, 4))
        mDataBinding.mustExportAny.click(BackupClickListener(this, 5))
        mDataBinding.mustDeleteAny.click(BackupClickListener(this, 6))

        // Tap and long press share VideoBackupAction and are told apart by index 0 versus 1.
        mAdapter.itemClickListener = VideoBackupAction(this, FIRST_INDEX)

        mAdapter.longClickListener = VideoBackupAction(this, 1)

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipChangeEvent(event: VipChangeEvent) {
        // Events before the first load are dropped because the list has not been loaded yet.
        if (!initialized) return
        if (event.isVip) {
            mAdapter.refreshAdBean(true)
            pendingVipRefresh = false
        } else {
            pendingVipRefresh = true
        }
    }

}
