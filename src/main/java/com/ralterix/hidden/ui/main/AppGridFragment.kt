/*
 * A base fragment for app grids. Subclasses supply only confirmDelete, while this class builds a
 * four-column grid, wires the taps and reloads the saved apps on each resume. loadApps reads on IO
 * and sets the adapter's list back on the main thread. The ad is requested only once, in lazyLoad
 * on the first resume.
 */
package com.ralterix.hidden.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ads.AdLoader
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.ralterix.hidden.databinding.FragmentCtSpaceBinding
import com.ralterix.hidden.ui.BaseFragment
import com.ralterix.hidden.ui.adapter.MainAddApplicationAdapter
import extensions.click
import listener.AddClickListener
import kotlinx.coroutines.launch

/**
 * The saved apps in four columns with an add button and an ad slot (HhideMainFragment, CTMainFragment):
 * a tap launches the app, a long press asks to delete it, the grid is reloaded on every onResume.
 */
abstract class AppGridFragment : BaseFragment() {

    lateinit var mDataBinding: FragmentCtSpaceBinding
    /**
     * Created along with the fragment, so it outlives view recreation and is reattached in
     * onViewCreated.
     */
    val appAdapter = MainAddApplicationAdapter()

    /** A long press on the app at [position]. */
    abstract fun confirmDelete(position: Int)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mDataBinding = FragmentCtSpaceBinding.inflate(inflater, container, false)
        return mDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDataBinding.mustRecyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        mDataBinding.mustRecyclerView.adapter = appAdapter
        // The 11 selects what AddClickListener does for this button.
        mDataBinding.tvAddSpace.click(AddClickListener(this, 11))
        // The position indexes the adapter's current data, which loadApps replaces, so it matches
        // what is on screen.
        appAdapter.setOnItemClickListener { _, _, position -> launchSavedApp(this, appAdapter.data[position]) }
        appAdapter.setOnItemLongClickListener { _, _, position ->
            confirmDelete(position)
            // Returning true marks the long press as consumed.
            true
        }
    }

    override fun onResume() {
        super.onResume()
        // The grid reads the database again on every resume, so apps added on another screen
        // appear when the user returns.
        loadApps()
    }

    override fun lazyLoad() {
        // The ad is loaded into mustAdFl once per fragment instance, because lazyLoad runs only on
        // the first resume.
        AdLoader.loadAd(requireActivity(), mDataBinding.mustAdFl)
    }

    fun loadApps() {
        lifecycleScope.launch { appAdapter.setList(loadAppList()) }
    }
}
