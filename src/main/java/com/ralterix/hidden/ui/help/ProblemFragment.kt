/*
 * Shows questions in a plain RecyclerView, with an answer per row that can be expanded. onCreate
 * gets the view model through FragmentViewModelProvider and installs the tap handler. The data
 * request starts in lazyLoad, so it runs on the first resume, after the view exists.
 */
package com.ralterix.hidden.ui.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.help.FragmentViewModelProvider
import app.help.ProblemStartCoroutine
import com.ralterix.hidden.ui.BaseFragment
import com.ralterix.hidden.ui.UserViewModel
import com.ralterix.hidden.ui.adapter.ProblemAdapter
import kotlinx.coroutines.launch

/** The problems page: questions from the back-end, each opening and closing its answer on a tap. */
class ProblemFragment : BaseFragment() {

    lateinit var userViewModel: UserViewModel

    val adapter = ProblemAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider object is called at once and its result is cast to UserViewModel.
        userViewModel = FragmentViewModelProvider(this, { requireActivity() }, 0)() as UserViewModel
        // On a tap, remove returns true when the row was expanded, so a single check toggles the
        // row: an expanded row collapses and a collapsed one is added. notifyItemChanged then
        // rebinds only that row.
        adapter.setOnItemClickListener { _, _, position ->
            if (!adapter.expandedPositions.remove(position)) adapter.expandedPositions.add(position)
            adapter.notifyItemChanged(position)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }

    override fun lazyLoad() {
        lifecycleScope.launch { ProblemStartCoroutine(this@ProblemFragment) }
    }
}
