/*
 * Hosts three pages in a ViewPager2 with text tabs kept in step with it, plus an overlay for
 * adding media. Tapping a tab moves the pager, and the page callback recolours the tabs, so both
 * taps and swipes update the highlight. Importing first requests storage permission and then opens
 * the picker for all media types. reloadMedia lets the import path refresh whichever media pages
 * exist.
 */
package com.ralterix.hidden.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.dialog.AppDialog
import app.privacy.VipManager
import app.ui.action.openImport
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.ralterix.hidden.databinding.ActivityPrivacyBinding
import com.ralterix.hidden.ui.main.CTPhotoFragment
import com.ralterix.hidden.ui.main.CTSpaceFragment
import com.ralterix.hidden.ui.main.CTVideoFragment
import extensions.click
import extensions.gone
import extensions.visible

/**
 * The privacy space: tabs of hidden apps (CTSpaceFragment), photos and videos. The add layer imports
 * photos and videos into the private folder (MediaImportCallback kind 1).
 */
class PrivacyActivity : BaseActivity() {

    lateinit var mDataBinding: ActivityPrivacyBinding
    /** The import's loading dialog, closed when the import is done. */
    var loadingDialog: AppDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = ActivityPrivacyBinding.inflate(layoutInflater)
        setContentView(mDataBinding.root)
        // This list's order has to match createFragment: index 0 is the space page, 1 photos and 2
        // videos. Its size also sets the page count.
        val tabs = listOf(mDataBinding.mustTabSpaceTv, mDataBinding.mustTabPhotoTv, mDataBinding.mustTabVideoTv)
        mDataBinding.mustViewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabs.size

            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> CTSpaceFragment()
                1 -> CTPhotoFragment()
                else -> CTVideoFragment()
            }
        }
        mDataBinding.mustViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                tabs.forEachIndexed { i, tab -> tab.setTextColor(if (i == position) Color.parseColor("#FC791E") else Color.parseColor("#1C1C1C")) }
            }
        })
        tabs.forEachIndexed { i, tab -> tab.click { mDataBinding.mustViewPager.setCurrentItem(i) } }
        mDataBinding.mustBackAny.click { finish() }
        // The add button only reveals the overlay; tapping the overlay itself hides it again.
        mDataBinding.mustAddAny.click { mDataBinding.mustAddLayerAny.visible() }
        mDataBinding.mustAddLayerAny.click { mDataBinding.mustAddLayerAny.gone() }
        mDataBinding.mustAddMediaAny.click {
            // The picker is opened from the callback passed to requestStoragePermission, not
            // directly on the tap.
            VipManager.requestStoragePermission(this) {
                // Kind 1 routes the picked items to the private-folder import.
                PictureSelector.create(this).openImport(SelectMimeType.ofAll(), this, 1)
            }
        }
    }

    /** The photo and video tabs list the private folder again. */
    fun reloadMedia() {
        // Only pages the fragment manager currently holds are refreshed; pages that ViewPager2 has
        // not yet created are not touched.
        supportFragmentManager.fragments.forEach {
            if (it is CTPhotoFragment) it.loadPhotos()
            if (it is CTVideoFragment) it.loadVideos()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PrivacyActivity::class.java))
        }
    }
}
