/*
 * Handles CTSpaceFragment's grid gestures with one object: taps go to the fragment's launchApp,
 * and long presses go to CTSpaceActionCallback kind 1.
 */
package app.ui.action

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.ralterix.hidden.ui.main.CTSpaceFragment

/** CTSpaceFragment's grid: a tap launches the app, a long press asks to delete it. */
class SpaceAdapterListener(
    private val fragment: CTSpaceFragment,
) : OnItemClickListener, OnItemLongClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes the fragment's own adapter data, not the adapter parameter.
        fragment.launchApp(fragment.adapter.data[position])
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        CTSpaceActionCallback(fragment, position, 1).perform()
        // Returning true consumes the long press, so no tap follows it.
        return true
    }
}
