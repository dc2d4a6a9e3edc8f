/*
 * Checks BaseFragment's lazy loading. A subclass counts lazyLoad calls while the test moves one
 * fragment through STARTED, then RESUMED, then a pause and resume of its host activity. Exactly
 * one call must happen, at the first resume.
 */
package com.ralterix.hidden.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {
    class CountingFragment : BaseFragment() {
        var loads = 0
        override fun lazyLoad() {
            loads++
        }
    }

    /** Like a tab that is not shown yet: started, then resumed, then paused and resumed again. */
    @Test
    fun lazyLoadRunsOnceOnTheFirstResume() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val manager = controller.get().supportFragmentManager
        val fragment = CountingFragment()
        // setMaxLifecycle caps the fragment at STARTED, as a pager does for a page that is not
        // shown. So the fragment is never resumed yet and nothing loads.
        manager.beginTransaction().add(fragment, null).setMaxLifecycle(fragment, Lifecycle.State.STARTED).commitNow()
        assertEquals(0, fragment.loads)
        manager.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNow()
        assertEquals(1, fragment.loads)
        controller.pause().resume()
        assertEquals(1, fragment.loads)
    }
}
