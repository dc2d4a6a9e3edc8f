/*
 * Reads a title and a key from the starting intent, then pages between a tutorial fragment for
 * that key and a problems fragment. Swipes update the tab selection through the page callback. Tab
 * taps and the back tap go to HelpClickListener with modes 1, 2 and 0.
 */
package com.ralterix.hidden.ui.help

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.help.HelpClickListener
import com.ralterix.hidden.databinding.ActivityHelpBinding
import com.ralterix.hidden.ui.BaseActivity
import extensions.click

/** A help topic: its tutorial page (the key's articles) and the problems page, with tabs. */
class HelpActivity : BaseActivity() {

    lateinit var mDataBinding: ActivityHelpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = ActivityHelpBinding.inflate(layoutInflater)
        setContentView(mDataBinding.root)
        mDataBinding.mustTitleTv.text = intent.getStringExtra(EXTRA_TITLE)
        // A missing key becomes the empty string, so the tutorial page is always built with a
        // non-null type.
        val key = intent.getStringExtra(EXTRA_KEY).orEmpty()
        mDataBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2
            // The key reaches the tutorial page as its fragment argument.
            override fun createFragment(position: Int): Fragment =
                if (position == 0) TutorialFragment.newInstance(key) else ProblemFragment()
        }
        mDataBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mDataBinding.mustTutorialTv.isSelected = position == 0
                mDataBinding.mustProblemTv.isSelected = position == 1
            }
        })
        mDataBinding.mustBackAny.click(HelpClickListener(this, 0))
        mDataBinding.mustTutorialTv.click(HelpClickListener(this, 1))
        mDataBinding.mustProblemTv.click(HelpClickListener(this, 2))
    }

    companion object {
        /**
         * These are the intent keys a caller has to use when starting this screen.
         */
        const val EXTRA_TITLE = "title"
        const val EXTRA_KEY = "key"
    }
}
