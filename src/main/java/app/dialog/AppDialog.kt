/*
 * A plain Dialog with its title bar removed; the secondary constructor builds the non-cancelable
 * loading variant from a layout.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.widget.TextView
import com.whcy.hiddensoftwareassistant.R

/**
 * The app's one dialog class: callers give it their own content view, or use the text
 * constructor for a loading dialog.
 */
class AppDialog(context: Context) : Dialog(context) {

    init {
        // requestWindowFeature must come before any setContentView, so it sits in init, which runs
        // before either constructor's body.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * A loading dialog on dialog_loading_splash showing [tip]; [subTip] is not shown (the layout
     * has one text). Back and outside touches do not close it.
     */
    constructor(context: Context, tip: String, subTip: String) : this(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_splash, null)
        // The layout must contain must_tip_tv, or findViewById returns null and setting the text
        // throws.
        view.findViewById<TextView>(R.id.must_tip_tv).text = tip
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(view)
    }
}
