/*
 * Click handler whose fixed mode decides whether to close the help activity or open a page.
 */
package app.help

import android.view.View
import com.ralterix.hidden.ui.help.HelpActivity2
import app.ui.handlers.ActivityNavigator

class HelpTabClickListener(val activity: HelpActivity2,
                           val mode: Int)
    : (View) -> Unit {

    override fun invoke(view: View){
        // Modes 1 and 4 open "COURSE", 3 and 5 open "CEAPP", and 2 and any unlisted value open
        // "CICON".
        when (mode) {
            0 -> activity.finish()
            1 -> ActivityNavigator.start(activity, "密码设置", "COURSE")
            2 -> ActivityNavigator.start(activity, "图标替换", "CICON")
            3 -> ActivityNavigator.start(activity, "添加应用", "CEAPP")
            4 -> ActivityNavigator.start(activity, "密码设置", "COURSE")
            5 -> ActivityNavigator.start(activity, "添加应用", "CEAPP")
            else -> ActivityNavigator.start(activity, "图标替换", "CICON")
        }
    }
}
