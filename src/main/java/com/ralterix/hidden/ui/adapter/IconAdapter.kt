/*
 * Binds icon grid items and shows a tag view only on the item equal to selectedIcon. The other
 * items use invisible rather than gone, so their layout space is kept.
 */
package com.ralterix.hidden.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.whcy.hiddensoftwareassistant.R
import app.ui.appmanage.IconBean
import extensions.invisible
import extensions.visible

class IconAdapter :BaseQuickAdapter<IconBean, BaseViewHolder>(R.layout.item_icon) {
    /**
     * A plain property: setting it does not redraw anything. Items are compared with ==, and null
     * marks no item.
     */
    var selectedIcon : IconBean ?= null
    override fun convert(holder: BaseViewHolder, item: IconBean) {
        val imageView : ImageView ?= holder.getViewOrNull(R.id.must_icon_iv)
        val tag : View ?= holder.getViewOrNull(R.id.must_tag_any)
        imageView?.setImageResource(item.iconRes)
        if (selectedIcon == item){
            tag?.visible()
        }else{
            tag?.invisible()
        }
    }
}
