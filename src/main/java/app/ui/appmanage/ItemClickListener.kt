/*
 * Forwards a tap on an add button to AddApplicationAdapter.onAddClick, together with the child
 * adapter this listener was made for. kind is stored, but it does not change the action.
 */
package app.ui.appmanage

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.ralterix.hidden.ui.adapter.AddApplicationAdapter
import com.ralterix.hidden.ui.adapter.AddApplicationChildAdapter

/**
 * The add button of an installed app, in the hot row (kind 0) or a section (kind 1): both offer
 * the app for adding.
 */
class ItemClickListener(
    private val adapter: AddApplicationAdapter,
    private val childAdapter: AddApplicationChildAdapter,
    private val kind: Int,
) : OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // this.adapter selects the stored parent adapter over the parameter with the same name.
        this.adapter.onAddClick(childAdapter, position)
    }
}
