/*
 * Video counterpart of the private album, also over filesDir. PrivacyAdapter lists the scanned
 * files, and each gesture or button is delegated to numbered PrivateVideoItemAction and
 * VideoPageClickListener objects bound to this activity. VideoScanLauncher runs in lifecycleScope.
 * The select-mode view toggles live in the companion and take the activity explicitly, so callers
 * need an instance whose mDataBinding is already inflated.
 */
package com.ralterix.hidden.ui.privacy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.dialog.AppDialog
import app.privacy.album.PrivateVideoItemAction
import app.privacy.album.VideoPageClickListener
import app.privacy.album.VideoScanLauncher
import com.ralterix.hidden.databinding.ActivityPrivateVideoBinding
import com.ralterix.hidden.ui.BaseActivity
import com.ralterix.hidden.ui.adapter.PrivacyAdapter
import com.whcy.hiddensoftwareassistant.R
import extensions.click
import extensions.gone
import extensions.visible
import kotlinx.coroutines.launch
import widget.EmptyView

/** The private videos: the mp4/avi/mkv files of the private folder (filesDir), with the album's import, select, export and delete. */
class PrivateVideoActivity : BaseActivity() {

    lateinit var mDataBinding: ActivityPrivateVideoBinding
    var adapter: PrivacyAdapter? = null
    /**
     * A public flag the delegated listeners can read and flip. The companion toggles never touch
     * it, so whoever calls them has to keep this flag and the toolbar in step.
     */
    var selectMode = false
    /** The import's loading dialog, closed when the import is done. */
    var loadingDialog: AppDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = ActivityPrivateVideoBinding.inflate(layoutInflater)
        setContentView(mDataBinding.root)
        adapter = PrivacyAdapter(this).apply {
            init(mDataBinding.mustRecyclerView)
            // Tap (0) and long press (1) share one action class; the number separates them.
            itemClickListener = PrivateVideoItemAction(this@PrivateVideoActivity, 0)
            longClickListener = PrivateVideoItemAction(this@PrivateVideoActivity, 1)
        }
        // There is one listener per toolbar control, numbered 0 to 4 in the order back, select,
        // import, export, delete.
        mDataBinding.mustBackAny.click(VideoPageClickListener(this, 0))
        mDataBinding.tvSelect.click(VideoPageClickListener(this, 1))
        mDataBinding.llImportNow.click(VideoPageClickListener(this, 2))
        mDataBinding.mustExportAny.click(VideoPageClickListener(this, 3))
        mDataBinding.mustDeleteAny.click(VideoPageClickListener(this, 4))
        reloadData()
    }

    /** Scans the private folder again and shows its videos. */
    fun reloadData() {
        // Launching in lifecycleScope ties the scan to this activity's lifecycle, so destruction
        // cancels it.
        lifecycleScope.launch { VideoScanLauncher(filesDir, this@PrivateVideoActivity).launchScan() }
    }

    /** No videos: the empty view, whose add button imports. */
    fun showEmptyState() {
        mDataBinding.tvSelect.gone()
        mDataBinding.llImportNow.gone()
        val emptyView = EmptyView(this)
        // The add button inside the empty view uses listener 5.
        emptyView.findViewById<View>(R.id.must_add_any).click(VideoPageClickListener(this, 5))
        adapter?.emptyView = emptyView
    }

    companion object {
        fun open(activity: Activity) {
            activity.startActivity(Intent(activity, PrivateVideoActivity::class.java))
        }

        /**
         * These toggles touch the lateinit mDataBinding, so calling them before onCreate has
         * inflated it throws.
         */
        fun enterSelectMode(activity: PrivateVideoActivity) {
            activity.mDataBinding.tvSelect.text = "取消"
            activity.mDataBinding.llImportNow.gone()
            activity.mDataBinding.mustBottomAny.visible()
        }

        fun exitSelectMode(activity: PrivateVideoActivity) {
            activity.mDataBinding.tvSelect.text = "选择"
            activity.mDataBinding.mustBottomAny.gone()
            activity.mDataBinding.llImportNow.visible()
        }
    }
}
