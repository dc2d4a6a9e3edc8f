/*
 * Shows the app's private file list with a one-time privacy consent dialog, a multi-select mode
 * for bulk deletion, an import button and a button that opens a folder. onCreateView binds the
 * layout and onViewCreated builds the adapter and wires the clicks. lazyLoad then either shows the
 * consent dialog on first run or loads the list directly. Loading lists the files in the app's
 * filesDir on the IO dispatcher and hands them to the adapter with a free/total space label. VIP
 * change events arrive through EventBus once isInitialized is set: a VIP gain refreshes the
 * adapter at once, while a loss is deferred to onResume through pendingRefresh.
 */
package com.ralterix.hidden.ui.main

import app.util.Checks
import extensions.click
import extensions.gone
import extensions.visible
import app.privacy.PreferenceStore
import app.privacy.TimeUtils
import app.privacy.VipManager
import app.dialog.AppDialog
import widget.EmptyView
import com.hjq.permissions.XXPermissions
import com.ralterix.hidden.databinding.DialogPrivacySpaceBinding
import com.ralterix.hidden.databinding.FragmentPrivacyBinding
import com.ralterix.hidden.ui.BaseFragment
import com.ralterix.hidden.ui.adapter.PrivacyAdapter
import com.whcy.hiddensoftwareassistant.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.VipChangeEvent
import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class PrivacyFragment : BaseFragment() {

    private lateinit var dataBinding: FragmentPrivacyBinding
    /**
     * True while the list is in multi-select mode. It decides whether a tap toggles selection or
     * opens an activity, and resetSelection clears it.
     */
    private var isSelectMode = false
    private lateinit var adapter: PrivacyAdapter

    var privacyDialog: AppDialog? = null

    //待刷新数据
    private var pendingRefresh: Boolean = false

    //是否初始化完成
    private var isInitialized: Boolean = false

    /**
     * Lazy, so the activity is only needed on first use in lazyLoad, after the fragment is
     * attached.
     */
    private val emptyView: EmptyView by lazy { EmptyView(requireActivity()) }


    /**
     * Requires onViewCreated to have created the adapter first, because the first statement
     * assigns the adapter's empty view.
     */
    override fun lazyLoad() {

        adapter.emptyView = emptyView

        if (!VipManager.isVip) {
            when (TimeUtils.now().compareTo(
                PreferenceStore.get(
                    0L,
                    "KEY_VIP_DUE_TIME"
                ) as Long
            )) {
                -1 -> {
                    //vip权限未到期
                }

                0 -> {
                    //vip权限恰好到期
                }

                1 -> {
                    //vip权限已经到期
                }
            }

        }
        val isShowPrivacyDialog: Boolean =
            PreferenceStore.get(false, "KEY_IS_SHOWED_PRIVACY_DIALOG") as Boolean
        if (!isShowPrivacyDialog) {
            // The flag is stored as true before the dialog is shown, so the dialog appears only
            // once even if the app is left without tapping either button.
            PreferenceStore.put(true, "KEY_IS_SHOWED_PRIVACY_DIALOG")
            // Confirming loads the list through resetSelection and closing finishes the host
            // activity, so on first run the list loads only after consent.
            showPrivacyDialog({
                resetSelection()
            }, {
                requireActivity().finish()
            })
            // Set right after the dialog is requested, not when the user confirms, so
            // onVipChangeEvent stops ignoring events from this point on.
            isInitialized = true


        } else {
            resetSelection()
            isInitialized = true
        }


    }

    /**
     * Builds a non-cancelable AppDialog from dialog_privacy_space, with back presses and outside
     * taps disabled so only its two buttons close it. Each button dismisses the dialog before
     * calling its listener. If the activity is already finishing, the dialog is not shown and
     * neither listener runs.
     */
    private fun showPrivacyDialog(
        onOpenListener: () -> Unit,
        onDismissListener: () -> Unit
    ) {
        val ctx = requireActivity()
        val dialog = AppDialog(ctx)
        val mView = LayoutInflater.from(ctx)
            .inflate(R.layout.dialog_privacy_space, null, false)
        val dialogBinding = DialogPrivacySpaceBinding.bind(mView)
        dialog.setContentView(dialogBinding.root)
        dialogBinding.mustConfirmAny.click { v: View? ->
            dialog.dismiss()
            onOpenListener.invoke()
        }
        dialogBinding.mustCloseAny.click { v: View? ->
            dialog.dismiss()
            onDismissListener.invoke()
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        if (!ctx.isFinishing) {
            dialog.show()
        }
    }

    /**
     * Only inflates and binds the layout; the adapter and listeners are set up in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 使用 ViewBinding
        val view = inflater.inflate(R.layout.fragment_privacy, container, false)
        dataBinding = FragmentPrivacyBinding.bind(view)
        return view
    }

    /**
     * Without MANAGE_EXTERNAL_STORAGE granted, it clears the list with an empty ArrayList and
     * leaves the space label unchanged. With the permission, the sizes are read on the calling
     * thread and the file listing runs on Dispatchers.IO. The adapter and label are then updated
     * back on the lifecycle scope's main thread.
     */
    private fun loadStorageInfo() {
        if (XXPermissions.isGranted(requireContext(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            // Space values come from the filesDir partition, and integer division truncates them
            // to whole gigabytes: 5,905,580,032 free bytes / 1,073,741,824 gives 5, not 5.5.
            val fileDir = requireContext().filesDir
            // 计算剩余空间
            val freeSpace =
                (fileDir.freeSpace / (1024 * 1024 * 1024))

            // 计算总空间
            val totalSpace = fileDir.totalSpace / (1024 * 1024 * 1024)
            // 在协程作用域内启动IO操作（lifecycleScope不会阻塞UI）
            var fileListTemp: MutableList<AdBean>? = null
            var spaceDescription: String? = null
            // Both locals are written inside withContext and read only after it returns, so they
            // are set before the UI update. If listFiles returns null, setData receives null.
            lifecycleScope.launch {
                // 1. 在IO线程执行耗时操作
                withContext(Dispatchers.IO) {
                    // 将目录下的文件转换为列表数据

                    fileListTemp =
                        fileDir?.listFiles()?.let {
                            FileUtils.convertFileToAdBean(
                                it

                            )
                        }

                    spaceDescription = "可用: ${freeSpace}GB /共计: ${totalSpace}GB"
                }

                // 2. 切换到主线程更新UI
                adapter.setData(fileListTemp)
                dataBinding.mustSpaceAllTv.text = spaceDescription
            }
            // Returning here skips the empty-list fallback below, because the list is filled
            // asynchronously instead.
            return
        }
        adapter.setData(ArrayList())
    }


    /**
     * Leaves select mode, restores the select-all label to 全选, hides the bottom action bar and
     * reloads the list. It serves both as the first load after consent and as the reset after
     * deletion.
     */
    fun resetSelection() {
        // 取消选择模式
        if (isSelectMode) {
            isSelectMode = false
            adapter.updateSelection(false)

        }
        dataBinding.mustSelectAllTv.text = "全选"
        dataBinding.mustBottomAny.gone()
        loadStorageInfo()
    }

    /**
     * Registration is guarded because EventBus rejects registering the same subscriber twice, and
     * this method can run again for the same fragment instance.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // 初始化Adapter
        adapter = PrivacyAdapter(requireActivity())
        // Must happen before lazyLoad or resetSelection run, since both use adapter.
        adapter.init(dataBinding.mustRecyclerView)

        dataBinding.mustImportAny.click {
            importResourceFile()
        }

        // 全选按钮点击事件
        dataBinding.mustSelectAllTv.click {
            // Outside select mode, a tap enters select mode and shows the bottom bar. Inside it,
            // the label decides the action: 全选 selects every item and switches the label to 取消,
            // and 取消 calls updateSelection(true) again and restores 全选.
            if (isSelectMode) {
                // The displayed text doubles as the select-all state, so changing these label
                // strings changes this check.
                if (dataBinding.mustSelectAllTv.text.toString() == "全选") {
                    adapter.updateSelection(false)
                    adapter.selectAll()
                    dataBinding.mustSelectAllTv.text = "取消"
                } else {
                    dataBinding.mustSelectAllTv.text = "全选"
                    adapter.updateSelection(true)
                }
            } else {
                isSelectMode = true
                adapter.updateSelection(true)
                dataBinding.mustBottomAny.visible()
            }
        }

        dataBinding.mustExportAny.click {
            // 打开 文件夹路径
            val filesDir = File(requireContext().filesDir, FileUtils.getCharacterAndNumber())
            if (!filesDir.exists() || !filesDir.isDirectory) {
                Checks.showToast(requireActivity(), "文件夹不存在")
                return@click Unit
            }

            // The folder is shared through the FileProvider authority packageName plus
            // .fileprovider, with read permission granted to the receiving app.
            // ActivityNotFoundException is caught when no app handles the type.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(
                    FileProvider.getUriForFile(
                        requireContext(),
                        "${requireContext().packageName}.fileprovider",
                        filesDir
                    ), "resource/folder"
                ); // 设置专门用于文件夹的MIME类型
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }

            // 使用系统文件管理器打开
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Checks.showToast(requireActivity(), "没有可以打开文件夹的应用")
            }
        }

        // Deletion needs at least one selected file. On confirm, FileDeleteHelper deletes the
        // selected files from filesDir, then reloads the list on completion, or shows a toast and
        // reloads on error.
        dataBinding.mustDeleteAny.click {
            // 批量删除
            // 获取选中的文件
            val selectedFiles = adapter.selectedFiles
            if (selectedFiles.isEmpty()) {
                Checks.showToast(requireActivity(), "请选择要删除的文件")
                return@click Unit
            }

            // 显示确认对话框
            ConfirmDialogBuilder(
                requireActivity(),
                title = "删除确认",
                message = "确定要删除选中的 ${selectedFiles.size} 个文件吗？",
                confirmText = "确定取消",
                cancelText = "我再想想",
                cancelable = true,
                reverseButtons = true,
                onConfirm = {
                    // 交由删除辅助类执行删除操作（统一处理线程和操作）
                    val parentDir = requireContext().filesDir

                    FileDeleteHelper().deleteFilesWithProgress(requireActivity(), parentDir,
                        selectedFiles,
                        onSuccess = {
                            // 成功回调（可空）
                        },

                        onComplete = {
                            loadStorageInfo()
                            resetSelection()
                        },
                        onError = { error ->
                            // 错误回调（UI层）
                            Checks.showToast(requireActivity(), error)
                            loadStorageInfo()
                        }
                    )
                }
            ).builder().show()
        }



        // 点击回调
        adapter.setItemClickListener(object : AdapterItemClickListener {
            override fun onItemClickListener(
                item: AdBean,
                adapterPosition: Int,
                rootView: View
            ) {
                // In select mode a tap flips the item's selection. Otherwise VIP users open
                // HiddenJunkFileActivity, and other users open the activity the intent builds from
                // the item's destinationAddress.
                if (isSelectMode) {
                    // 更新选中状态
                    val isSelected = adapter.isItemSelected(item)
                    adapter.selectItem(item, !isSelected)

                } else {
                    // 进入编辑模式 进入编辑界面
                    if (VipManager.isVip) {
                        startActivity(
                            Intent(requireContext(), HiddenJunkFileActivity::class.java)
                        )
                    } else {
                        startActivity(

                            item.destinationAddress.let {
                                Intent(requireContext(), it)
                            }
                        )
                    }


                }
            }
        })

        // 长按回调
        adapter.setLongClickListener(object : AdapterItemClickListener {
            override fun onItemClickListener(
                item: AdBean,
                adapterPosition: Int,
                rootView: View
            ) {
                // A long press outside select mode enters it and preselects the pressed item.
                // Inside select mode it does nothing.
                if (!isSelectMode) {
                    isSelectMode = true
                    adapter.updateSelection(true)
                    dataBinding.mustBottomAny.visible()


                    // 选中当前项
                    adapter.selectItem(item, true)
                }
            }
        })

    }

    /**
     * 恢复 Fragment 生命周期
     */
    override fun onResume() {
        super.onResume()
        //删除重置待刷新状态
        if (pendingRefresh) {
            // Applies a VIP loss recorded by onVipChangeEvent only once the fragment is resumed,
            // then clears the flag so the refresh runs once per change.
            adapter.refreshAdBean(false)
            pendingRefresh = false
        }
    }


    /**
     * Delivered on the main thread, so the adapter and pendingRefresh are only touched from that
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipChangeEvent(event: VipChangeEvent) {
        // Events before lazyLoad finishes would reach an adapter with no data loaded yet.
        if (!isInitialized) {
            // 页面还没加载完成，忽略事件
            return
        }
        // 判断状态或立即处理
        if (event.isVip) {
            // Gaining VIP is applied at once and drops any pending downgrade refresh.
            adapter.refreshAdBean(true)
            pendingRefresh = false
        } else {
            // Losing VIP is only recorded here; onResume later applies it with
            // refreshAdBean(false).
            pendingRefresh = true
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
