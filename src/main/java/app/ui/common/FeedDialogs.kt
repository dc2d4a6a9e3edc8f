/*
 * Builds and shows a full-width cancelable dialog from the dialog_close_feed layout, wiring its
 * text views to click handlers that receive the dialog and the caller's Callback. It also offers a
 * helper that toggles a TextView's bottom margin inside a RelativeLayout. Nothing is kept after
 * show(), so each call creates, fills and sizes a fresh dialog.
 */
package app.ui.common

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import callback.Callback
import app.privacy.DialogClickListener
import com.whcy.hiddensoftwareassistant.R

object FeedDialogs {

    @JvmStatic
    fun showCloseFeedDialog(activity: Activity, listener: Callback) {
        // Both actions are built around the same listener the caller passes in, so the close path
        // and the suggestion path share one Callback.
        val closeAction = FeedCloseCallback(listener, 0)
        val suggestionAction = FeedSuggestionCallback(0, activity, listener)
        val dialog = Dialog(activity, R.style.FeedCloseDialogStyle)
        val contentView: View = LayoutInflater.from(activity).inflate(R.layout.dialog_close_feed, null)
        val textView1: TextView = contentView.findViewById(R.id.tv1)
        val textView2: TextView = contentView.findViewById(R.id.tv2)
        val textView3: TextView = contentView.findViewById(R.id.tv3)
        val textView4: TextView = contentView.findViewById(R.id.tv4)
        val textView5: TextView = contentView.findViewById(R.id.tv5)
        val textView6: TextView = contentView.findViewById(R.id.tv6)
        val textView7: TextView = contentView.findViewById(R.id.tv7)
        val textViewSuggestion: TextView = contentView.findViewById(R.id.tv_suggestion)
        textView1.setOnClickListener(DialogClickListener(dialog, closeAction, 2))
        // The six option rows each get an ActionClick tied to textView1 with their own index from
        // 0 to 5. Only textView1 and the suggestion row are handed the dialog itself.
        textView2.setOnClickListener(ActionClick(textView1, 0))
        textView3.setOnClickListener(ActionClick(textView1, 1))
        textView4.setOnClickListener(ActionClick(textView1, 2))
        textView5.setOnClickListener(ActionClick(textView1, 3))
        textView6.setOnClickListener(ActionClick(textView1, 4))
        textView7.setOnClickListener(ActionClick(textView1, 5))
        textViewSuggestion.setOnClickListener(DialogClickListener(dialog, suggestionAction, 3))
        dialog.setContentView(contentView)
        // Window attributes are set after setContentView so the dialog spans the screen width and
        // is only as tall as its content. The safe call is needed because Dialog.getWindow can
        // return null.
        dialog.window?.apply {
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }

    @JvmStatic
    fun applyBottomMargin(enabled: Boolean, view: TextView, bottomMargin: Int) {
        // The cast requires the view's parent to be a RelativeLayout; params from any other parent
        // make it throw ClassCastException.
        var marginLayoutParams = view.layoutParams as RelativeLayout.LayoutParams
        if (enabled) {
            marginLayoutParams.bottomMargin = bottomMargin
        } else {
            marginLayoutParams.bottomMargin = 0
        }
        // Assigning the params back makes the view request a new layout, so the changed margin
        // takes effect.
        view.layoutParams = marginLayoutParams
    }
}
