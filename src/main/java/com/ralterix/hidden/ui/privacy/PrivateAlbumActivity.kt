/*
 * Album screen over the app's filesDir. A PrivacyAdapter lists the scanned images, and every
 * gesture and button is delegated to numbered ClickHandler and PrivateAlbumItemAction objects that
 * receive this activity. Scanning runs through ScanLauncher in lifecycleScope. showEmptyView,
 * enterSelectMode and exitSelectMode only toggle views. isSelectMode and loadingDialog are public
 * state that those helpers can read and change.
 */
package com.ralterix.hidden.ui.privacy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.dialog.AppDialog
import app.privacy.album.ClickHandler
import app.privacy.album.PrivateAlbumItemAction
import app.privacy.album.ScanLauncher
import com.ralterix.hidden.databinding.ActivityPrivateAlbumBinding
import com.ralterix.hidden.ui.BaseActivity
import com.ralterix.hidden.ui.adapter.PrivacyAdapter
import com.whcy.hiddensoftwareassistant.R
import extensions.click
import extensions.gone
import extensions.visible
import kotlinx.coroutines.launch
import widget.EmptyView

/** The private album: the images of the private folder (filesDir), import, preview, select, export, delete. */
class PrivateAlbumActivity : BaseActivity() {

    lateinit var mDataBinding: ActivityPrivateAlbumBinding
    /**
     * Set once in onCreate. showEmptyView writes through ?. so it does nothing if the adapter does
     * not exist yet.
     */
    var adapter: PrivacyAdapter? = null
    var isSelectMode = false
    /** The import's loading dialog, closed when the import is done. */
    var loadingDialog: AppDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = ActivityPrivateAlbumBinding.inflate(layoutInflater)
        setContentView(mDataBinding.root)
        adapter = PrivacyAdapter(this).apply {
            init(mDataBinding.mustRecyclerView)
            // One action class serves both the tap (0) and the long press (1); the number picks
            // the branch.
            itemClickListener = PrivateAlbumItemAction(this@PrivateAlbumActivity, 0)
            longClickListener = PrivateAlbumItemAction(this@PrivateAlbumActivity, 1)
        }
        // There is one handler per control, numbered 0 to 4 in the order back, select, import,
        // export, delete.
        mDataBinding.mustBackAny.click(ClickHandler(this, 0))
        mDataBinding.tvSelect.click(ClickHandler(this, 1))
        mDataBinding.llImportNow.click(ClickHandler(this, 2))
        mDataBinding.mustExportAny.click(ClickHandler(this, 3))
        mDataBinding.mustDeleteAny.click(ClickHandler(this, 4))
        // The first scan starts right away, so the list fills without any user action.
        refreshPhotos()
    }

    /** Scans the private folder again and shows its images. */
    fun refreshPhotos() {
        // Running in lifecycleScope cancels the scan if the activity is destroyed before it
        // finishes.
        lifecycleScope.launch { ScanLauncher(filesDir, this@PrivateAlbumActivity).launch() }
    }

    /** No images: the empty view, whose add button imports. */
    fun showEmptyView() {
        mDataBinding.tvSelect.gone()
        mDataBinding.llImportNow.gone()
        val emptyView = EmptyView(this)
        // The empty view's add button gets handler 5, a different number from the toolbar import
        // button's 2.
        emptyView.findViewById<View>(R.id.must_add_any).click(ClickHandler(this, 5))
        adapter?.emptyView = emptyView
    }

    fun enterSelectMode() {
        mDataBinding.tvSelect.text = "取消"
        mDataBinding.llImportNow.gone()
        mDataBinding.mustBottomAny.visible()
    }

    fun exitSelectMode() {
        mDataBinding.tvSelect.text = "选择"
        mDataBinding.mustBottomAny.gone()
        mDataBinding.llImportNow.visible()
    }

    companion object {
        fun open(activity: Activity) {
            activity.startActivity(Intent(activity, PrivateAlbumActivity::class.java))
        }
    }
}
