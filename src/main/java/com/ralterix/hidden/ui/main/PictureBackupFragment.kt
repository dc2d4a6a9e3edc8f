/*
 * Lists the regular files in the app's internal files directory as backup items in a
 * PrivacyAdapter, headed by an entry that shows free and total space in GB. A long click turns on
 * a selection mode whose bottom bar offers export and delete. Every change to that bar's
 * visibility is also posted as a BackupVisibilityEvent so other listeners can follow it. The list
 * loads in lazyLoad and reloads after deletions and after any BackupEvent tagged with this
 * fragment's name. VIP changes refresh the adapter's ad entry: gaining VIP applies at once, while
 * losing it waits for the next onResume.
 */
package com.ralterix.hidden.ui.main

import app.util.Checks
import extensions.click
import extensions.gone
import extensions.visibleOrGone
import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.XXPermissions
import com.ralterix.hidden.databinding.FragmentPictureBackupBinding
import com.ralterix.hidden.ui.BaseFragment
import com.ralterix.hidden.ui.adapter.PrivacyAdapter
import com.whcy.hiddensoftwareassistant.R
import event.BackupEvent
import event.BackupVisibilityEvent
import event.VipChangeEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.dialog.AppDialog
import widget.EmptyView

/**
 * 备份页面
 */
class PictureBackupFragment : BaseFragment() {

    /**
     * Set when VIP is lost after loading; onResume consumes it by calling refreshAdBean(false) and
     * then clears it.
     */
    private var pendingRefresh = false
    /**
     * Becomes true only after the first lazyLoad, so VIP events that arrive earlier are ignored.
     */
    private var hasLoaded = false

    lateinit var mAdapter: PrivacyAdapter
    var loadingDialog: AppDialog? = null

    lateinit var mDataBinding: FragmentPictureBackupBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return FragmentPictureBackupBinding.inflate(inflater, container, false)
            .also { mDataBinding = it }.root
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackupEvent(event: BackupEvent) {
        // Only events whose fromWhere matches this exact string trigger a reload; events with any
        // other sender are ignored.
        if (event.fromWhere == "PictureBackupFragment") {
            refreshBackupList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The adapter is created once per view. Its empty view's add button and the import row
        // both open StorageAreaActivity.
        mAdapter = PrivacyAdapter(requireActivity())
        val emptyView: View = EmptyView(requireContext())
        emptyView.findViewById<View>(R.id.must_add_any)?.click {
            StorageAreaActivity.start(requireActivity())
        }
        mAdapter.emptyView = emptyView
        mAdapter.init(mDataBinding.mustRecyclerView)

        mDataBinding.mustImportAny.click {
            // Selection is cleared before the import screen opens, so no stale selection remains
            // when the user returns.
            mAdapter.updateSelection(false, false)
            StorageAreaActivity.start(requireActivity())
        }

        mDataBinding.mustSelectAllAny.click {
            mAdapter.updateSelection(true, true)
        }

        // Resets selection mode and tells listeners that the bottom bar is now hidden.
        mDataBinding.mustCancelAny.click {
            mAdapter.updateSelection(false, false)
            mDataBinding.mustBottomAny.gone()
            EventBus.getDefault().post(BackupVisibilityEvent(false))
        }

        mDataBinding.mustExportAny.click {
            // Export needs at least one selected item; the selected list at click time is handed
            // to DriveSelectActivity.
            if (mAdapter.selectionCount() == 0) {
                Checks.showToast(requireContext(), "请选择图片")
            } else {
                DriveSelectActivity.start(
                    requireActivity(),
                    mAdapter.getSelectedList()
                )
            }
        }

        mDataBinding.mustDeleteAny.click {
            if (mAdapter.selectionCount() == 0) {

                Checks.showToast(requireContext(), "请选择删除的图片")
            } else {
                DoubleConfirmationDialog.newInstance(
                    "删除后不可恢复,仍要删除吗?",
                    "确认删除"
                ) {
                    loadingDialog = AppDialog(
                        requireContext(),
                        "删除中请稍等",
                        ""
                    ).apply { show() }
                    // Deletion runs on the IO dispatcher. The code then resumes on
                    // lifecycleScope's main dispatcher to dismiss the loading dialog and reload
                    // the list, which also clears the selection.
                    lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            mAdapter.getSelectedList().forEach {
                                AppUtils.deletePrivacy(it.url)
                            }
                        }
                        loadingDialog?.dismiss()
                        refreshBackupList()
                    }
                }.show(childFragmentManager)
            }
        }

        mAdapter.itemClickListener = { s, i ->
            val privacyBean = mAdapter.getItem(i)
            if (privacyBean != null) {

                // Outside selection mode a tap opens a preview. Inside it, a tap toggles isSelect
                // and moves checkNum by one, then rebinds the whole list.
                if (!mAdapter.isSelectMode) {
                    PreviewPrivateActivity.start(
                        requireActivity(),
                        privacyBean
                    )
                } else {
                    if (privacyBean.isSelect) {
                        privacyBean.isSelect = false
                        privacyBean.checkNum -= 1
                    } else {
                        privacyBean.checkNum += 1
                        privacyBean.isSelect = true
                    }
                    mAdapter.refresh(mAdapter.getList())

                }
            }
        }

        // The bottom bar is shown only while at least one item is selected, and the same state is
        // posted to listeners.
        mAdapter.longClickListener = { _, _ ->
            val b = mAdapter.getSelectedList().isNullOrEmpty()
            mDataBinding.mustBottomAny.visibleOrGone(!b)

            EventBus.getDefault().post(BackupVisibilityEvent(!b))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipChangeEvent(event: VipChangeEvent) {
        // Before the first load there is nothing to refresh, so the event is dropped rather than
        // deferred.
        if (!hasLoaded) return
        if (event.isVip) {
            mAdapter.refreshAdBean(true)
            pendingRefresh = false
        } else {
            pendingRefresh = true
        }
    }

    override fun lazyLoad() {

        refreshBackupList()

        hasLoaded = true
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            mAdapter.refreshAdBean(false)
            pendingRefresh = false
        }
    }

    fun refreshBackupList() {
        // Every reload starts by leaving selection mode and hiding the bottom bar, even when the
        // list turns out empty.
        mAdapter.updateSelection(false)
        mDataBinding.mustBottomAny.gone()
        EventBus.getDefault().post(BackupVisibilityEvent(false))

        val hasPermission = XXPermissions.isGranted(
            requireContext(),
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )
        // Without MANAGE_EXTERNAL_STORAGE the adapter gets an empty list and no header entry, so
        // the empty view shows.
        if (!hasPermission) {
            mAdapter.setData(arrayListOf())
            return
        }

        // Space is measured on the volume that holds filesDir. Integer division truncates, so 5.8
        // GB free shows as 5.
        val rootFile = requireContext().filesDir
        // free and total space in GB
        val surplusSpace = rootFile.freeSpace / (1024 * 1024 * 1024)
        val totalSpace = rootFile.totalSpace / (1024 * 1024 * 1024)
        lifecycleScope.launch {
            // A null result from listFiles becomes an empty list, and subdirectories are skipped.
            // Each file becomes a local item (isLocal = 1) with its byte length as the size and a
            // file URI as the url.
            val list =
                rootFile.listFiles()?.filter {
                    it.isFile
                }?.map {
                    LoadCloudBean(
                        id = null,
                        name = it.name,
                        type = "0",
                        divider = "0",
                        serverUpdateTime = "0",
                        size = it.length().toString(),
                        token = "",
                        url = Uri.fromFile(it).toString(),
                        categoryId = "",
                        localPath = "",
                        reserveFirst = "0",
                        reserveSecond = "0",
                        isLocal = 1,
                    )
                } ?: emptyList()

            val privacyEntity2 = DocumentInfo(
                "续费扩容:$surplusSpace/$totalSpace GB",
                "回收站",
                Identity_Add.D,
                "7",
            )
            // The header entry and the file list are set together, so the space summary is
            // refreshed on every reload.
            mAdapter.setHeaderData(privacyEntity2, list)
        }
    }

}
