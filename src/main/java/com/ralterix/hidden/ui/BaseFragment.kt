/*
 * Gives fragments a presenter created in onCreate and a lazyLoad hook that fires on the first
 * onResume only. Subclasses can therefore defer loading until the fragment is first resumed. In a
 * ViewPager2 page, that happens when the page becomes the current one.
 */
package com.ralterix.hidden.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import presenter.Presenter

open class BaseFragment : Fragment() {

    /** What createPresenter gave when the fragment was created. */
    protected var presenter: Presenter<out Any?>? = null

    /**
     * The flag belongs to each fragment instance, so a recreated fragment runs lazyLoad again.
     */
    private var shown = false

    open fun createPresenter(): Presenter<out Any?>? = null

    /** Runs once, the first time the fragment is resumed, after its view is set up. */
    open fun lazyLoad() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
    }

    override fun onResume() {
        super.onResume()
        if (!shown) {
            shown = true
            lazyLoad()
        }
    }
}
