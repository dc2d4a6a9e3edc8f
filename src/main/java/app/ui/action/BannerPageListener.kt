/*
 * Keeps the banner's indicator dots in step with its pages. The banner calls onPageSelected on
 * each page change, which repaints every dot in the fragment's indicator row. Scroll progress and
 * scroll state changes are ignored.
 */
package app.ui.action

import android.widget.ImageView
import android.widget.LinearLayout
import com.ralterix.hidden.ui.main.MainFragment
import com.whcy.hiddensoftwareassistant.R
import com.youth.banner.listener.OnPageChangeListener

/** Moves the main banner's indicator row to the page shown. */
class BannerPageListener(private val fragment: MainFragment) : OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // Returns quietly when the fragment has no view or the indicator row is missing.
        val indicator = fragment.view?.findViewById<LinearLayout>(R.id.ll_banner_indicator) ?: return
        for (i in 0 until indicator.childCount) {
            (indicator.getChildAt(i) as ImageView).setImageResource(
                if (i == position) R.drawable.banner_indicator_selected else R.drawable.banner_indicator_normal
            )
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
