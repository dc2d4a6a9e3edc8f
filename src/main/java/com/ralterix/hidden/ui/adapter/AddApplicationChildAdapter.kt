/*
 * Binds AppItem rows in one of two layouts chosen at construction, showing each app's icon and
 * name. The add button is styled as already added or as addable, depending on a private list of
 * package names. That list is replaced whole through setAddedPackages, which redraws every row.
 * Every row except the one at position 0 shows a divider line.
 */
package com.ralterix.hidden.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.shape.ShapeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.whcy.hiddensoftwareassistant.R
import extensions.gone
import extensions.visible
import bean.AppItem

/**
 * isVertical defaults to true, which selects the vertical row layout; false selects the other
 * layout.
 */
class AddApplicationChildAdapter(isVertical: Boolean = true) :
    BaseQuickAdapter<AppItem, BaseViewHolder>(
        if (isVertical) R.layout.item_add_application_child_vertical else R.layout.item_add_application_child
    ) {

    /**
     * Holds a private copy and is changed only through setAddedPackages.
     */
    private val addedPackages = arrayListOf<String>()

    override fun convert(holder: BaseViewHolder, item: AppItem) {
        val ivIcon = holder.getViewOrNull<ImageView>(R.id.iv_icon)
        val tvName = holder.getViewOrNull<TextView>(R.id.tv_name)
        val anyAdd = holder.getViewOrNull<View>(R.id.any_add)
        val anyIsAdd = holder.getViewOrNull<View>(R.id.any_is_add)

        // 加载Drawable类型的图标
        ivIcon?.setImageDrawable(item.icon)
        tvName?.text = item.name
        // A null packageName is compared as an empty string, so it counts as added only if the
        // list contains an empty string.
        if (addedPackages.contains(item.packageName.orEmpty())){
            // In each branch the builder's solid colour is set first, then into applies the
            // builder to the view, then the text colour and label are set.
            holder.getViewOrNull<ShapeTextView>(R.id.tv_item_add_application)
                ?.shapeBuilder?.setShapeSolidColor(Color.parseColor("#F1F1F1"))
            holder.getViewOrNull<ShapeTextView>(R.id.tv_item_add_application)
                ?.let { it.shapeBuilder?.into(it) }
            holder.getViewOrNull<ShapeTextView>(R.id.tv_item_add_application)
                ?.setTextColor(Color.parseColor("#999999"))
            holder.getViewOrNull<ShapeTextView>(R.id.tv_item_add_application)
                ?.text = "已添加"
        }else{
            // This branch must set every style explicitly, because a recycled row may still carry
            // the added look.
            holder.getViewOrNull<ShapeTextView>(R.id.tv_item_add_application)
                ?.shapeBuilder?.setShapeSolidColor(Color.parseColor("#FC791E"))
            holder.getViewOrNull<ShapeTextView>(R.id.tv_item_add_application)
                ?.let { it.shapeBuilder?.into(it) }
            holder.getViewOrNull<ShapeTextView>(R.id.tv_item_add_application)
                ?.setTextColor(Color.parseColor("#FFFFFF"))
            holder.getViewOrNull<ShapeTextView>(R.id.tv_item_add_application)
                ?.text = "添加"
        }

        // 获取分割线
        val lineView = holder.getViewOrNull<View>(R.id.view_item_line)

        val layoutPosition = holder.layoutPosition

        // 只在第一个item时隐藏分割线
        if (layoutPosition == 0) {
            lineView?.gone()
        } else {
            lineView?.visible()
        }
    }

    /**
     * Copies the given list instead of keeping a reference. It calls notifyDataSetChanged even
     * when the contents did not change.
     */
    fun  setAddedPackages(list : ArrayList<String>){
        addedPackages.clear()
        addedPackages.addAll(list)
        notifyDataSetChanged()
    }
    
}
