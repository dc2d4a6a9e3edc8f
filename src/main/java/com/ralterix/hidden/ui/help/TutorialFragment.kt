/*
 * Lists the articles for one type in a RecyclerView. The type arrives as a fragment argument, so
 * it survives recreation. onCreate gets the view model, onCreateView builds the list, and lazyLoad
 * starts TutorialStartCoroutine on the first resume.
 */
package com.ralterix.hidden.ui.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.help.FragmentViewModelProvider
import app.help.TutorialStartCoroutine
import com.ralterix.hidden.ui.BaseFragment
import com.ralterix.hidden.ui.UserViewModel
import com.ralterix.hidden.ui.adapter.TutorialAdapter
import kotlinx.coroutines.launch

/** The tutorial page: the articles of [type] from the back-end, loaded when first shown. */
class TutorialFragment : BaseFragment() {

    /**
     * requireArguments throws if the fragment has no arguments; newInstance always sets them.
     */
    val type: String get() = requireArguments().getString(ARG_TYPE).orEmpty()

    lateinit var userViewModel: UserViewModel

    val adapter = TutorialAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userViewModel = FragmentViewModelProvider(this, { requireActivity() }, 0)() as UserViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }

    override fun lazyLoad() {
        lifecycleScope.launch { TutorialStartCoroutine(this@TutorialFragment) }
    }

    companion object {
        private const val ARG_TYPE = "type"

        /**
         * The fragment manager restores arguments set here after recreation, which it does not do
         * for constructor parameters.
         */
        fun newInstance(type: String) = TutorialFragment().apply { arguments = bundleOf(ARG_TYPE to type) }
    }
}
