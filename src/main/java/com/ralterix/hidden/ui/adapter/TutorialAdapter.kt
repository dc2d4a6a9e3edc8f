/*
 * Binds tutorial articles into numbered steps, each with a title, text and up to four images from
 * the article's urls. The first two urls fill one image group and the third and fourth fill a
 * second; a group or image without a url is made invisible, so the row keeps its space.
 */
package com.ralterix.hidden.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralterix.android.repository.network.api.model.ArticleBean
import com.whcy.hiddensoftwareassistant.R
import extensions.gone
import extensions.visible

class TutorialAdapter : BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.item_tutorial, null) {
    override fun convert(holder: BaseViewHolder, item: ArticleBean) {
        val tvTitle = holder.getViewOrNull<TextView>(R.id.tv_title)
        val tvContent = holder.getViewOrNull<TextView>(R.id.tv_content)
        val ivImages01 = holder.getViewOrNull<View>(R.id.images)
        val ivImage1 = holder.getViewOrNull<ImageView>(R.id.iv_image_1)
        val ivImage2 = holder.getViewOrNull<ImageView>(R.id.iv_image_2)

        // A missing or empty title removes the title view from the layout instead of showing blank
        // text.
        if (item.title.isNullOrEmpty()) {
            tvTitle?.gone()
        } else {
            tvTitle?.text = item.title
            tvTitle?.visible()
        }
        tvContent?.text = item.content

        // No urls at all hides the first image group but keeps its space.
        if (item.urls.isNullOrEmpty()) {
            ivImages01?.visibility = View.INVISIBLE
        } else {
            ivImages01?.visible()
            ivImage1?.run {
                // Int.MIN_VALUE is Glide's original-size value, so the image is loaded at its own
                // size rather than the view's.
                Glide.with(this).load(item.urls!![0]).override(Int.MIN_VALUE, Int.MIN_VALUE).into(this)
            }
            if (ivImage2 != null) {
                if (item.urls!!.size > 1) {
                    // Unlike the other three images, the second one is loaded without the
                    // original-size override.
                    Glide.with(ivImage2).load(item.urls!![1]).into(ivImage2)
                    ivImage2.visible()
                } else {
                    ivImage2.visibility = View.INVISIBLE
                }
            }
        }

        val tvTip = holder.getViewOrNull<TextView>(R.id.tv_tip)
        val ivImages = holder.getViewOrNull<View>(R.id.images1)
        val ivImage3 = holder.getViewOrNull<ImageView>(R.id.iv_image_3)
        val ivImage4 = holder.getViewOrNull<ImageView>(R.id.iv_image_4)

        // The step number is the layout position plus one, so the first row shows 1.
        tvTip?.text = (holder.layoutPosition + 1).toString()

        if (item.urls.isNullOrEmpty()) {
            ivImages?.visibility = View.INVISIBLE
        } else {
            // The second group needs more than two urls; with three, image 3 shows and image 4 is
            // invisible.
            if (item.urls!!.size > 2) {
                ivImages?.visible()
                ivImage3?.run {
                    Glide.with(this).load(item.urls!![2]).override(Int.MIN_VALUE, Int.MIN_VALUE).into(this)
                }

                if (ivImage4 != null) {
                    if (item.urls!!.size > 3) {
                        Glide.with(ivImage4).load(item.urls!![3]).override(Int.MIN_VALUE, Int.MIN_VALUE).into(ivImage4)
                        ivImage4.visible()
                    } else {
                        ivImage4.visibility = View.INVISIBLE
                    }
                }
            } else {
                ivImages?.visibility = View.INVISIBLE
            }
        }
    }
}
