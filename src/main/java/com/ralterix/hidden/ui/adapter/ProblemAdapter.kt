/*
 * Binds question-and-answer articles into collapsible rows: the content text shows, and the arrow
 * turns 180 degrees, only for rows whose layout position is in expandedPositions.
 */
package com.ralterix.hidden.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralterix.android.repository.network.api.model.ArticleBean
import com.whcy.hiddensoftwareassistant.R
import extensions.gone
import extensions.visible

class ProblemAdapter : BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.item_problem, null) {
    /**
     * This class only reads the list; a row opens or closes only when it is rebound after the list
     * changes.
     */
    val expandedPositions = ArrayList<Int>()
    override fun convert(holder: BaseViewHolder, item: ArticleBean) {
        val tvTitle = holder.getViewOrNull<TextView>(R.id.tv_title)
        val ivArrow = holder.getViewOrNull<ImageView>(R.id.iv_arrow)
        val tvContent = holder.getViewOrNull<TextView>(R.id.tv_content)
        tvTitle?.text = item.title
        tvContent?.text = item.content
        // Keyed by layout position rather than by article, so the open state belongs to the row's
        // place in the list.
        if (expandedPositions.contains(holder.layoutPosition)) {
            tvContent?.visible()
            ivArrow?.rotation = 180f
        }
        else {
            tvContent?.gone()
            ivArrow?.rotation = 0f
        }
    }
}
