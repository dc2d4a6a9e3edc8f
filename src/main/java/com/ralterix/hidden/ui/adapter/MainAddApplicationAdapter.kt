/*
 * A multi-type adapter in which itemType 0 shows an app tile and itemType 1 shows an ad slot. In
 * edit mode a delete icon appears on every tile except position 0. Its click goes to
 * UiActionHandler together with this adapter, the item and the holder. An ad slot loads through
 * AdLoader.loadAdInto only when its container is empty.
 */
package com.ralterix.hidden.ui.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.ui.common.AdViewCallback
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.whcy.hiddensoftwareassistant.R
import listener.ClickListener
import ads.AdLoader
import extensions.click
import extensions.gone
import extensions.visible
import com.ralterix.hidden.model.AppItem
import app.ui.appmanage.UiActionHandler

class MainAddApplicationAdapter : BaseMultiItemQuickAdapter<AppItem, BaseViewHolder>() {
    /**
     * Changing this does not refresh the list, so rows take on the new mode only when they are
     * bound again.
     */
    var editMode = false
    init {
        // These type codes must match the values carried by AppItem.itemType.
        addItemType(0, R.layout.item_main_add_application)
        addItemType(1, R.layout.layout_item_ad)
    }
    var listener : ClickListener ?= null
    override fun convert(holder: BaseViewHolder, item: AppItem) {
        when(item.itemType) {
            0 -> {
                // 普通应用项
                val ivIcon = holder.getViewOrNull<ImageView>(R.id.must_icon_iv)
                val tvTitle = holder.getViewOrNull<TextView>(R.id.must_title_tv)
                val appInfo = item.appInfo
                
                // 加载图标
                ivIcon?.setImageDrawable(appInfo.icon ?: context.getDrawable(R.drawable.ic_uninstalled_logo))
                tvTitle?.text = appInfo.appName
                
                // 设置选中状态样式
                val selectIcon = holder.getViewOrNull<View>(R.id.iv_icon)
                // The selection marker is always hidden, yet its selected state is still updated
                // from the item.
                selectIcon?.isVisible = false
                selectIcon?.isSelected = item.selected

                val ivDelete = holder.getViewOrNull<ImageView>(R.id.iv_app_delete)
                
                
                // With editMode on, positions 1, 2 and up show the delete icon, while position 0
                // never does.
                if (editMode && holder.layoutPosition>0){
                    ivDelete?.visible()
                }else{
                    ivDelete?.gone()
                }
                // The click handler is attached even while the icon is gone.
                ivDelete?.let {
                    it.click(UiActionHandler(0,this@MainAddApplicationAdapter,item,holder))
                }
            }
            1 -> {
                // 广告容器
                val flAd = holder.getView<ViewGroup>(R.id.fl_ad)
                // 加载广告
                if (flAd.childCount <1) {
                    AdLoader.loadAdInto(
                        context as Activity,
                        flAd,
                        AdViewCallback(3,this@MainAddApplicationAdapter,item)
                    )
                }
            }
        }
    }
}
