/*
 * Acts as the click callback for the personal-information screen, with caseIndex choosing the
 * action: close the screen, show a logout dialog through DialogFactory, build a dialog from the
 * dialog_exit layout by hand, or show a dialog whose confirm button starts disabled while a timer
 * task ticks. Each action that works on the activity is passed in as an ActivityDialogAction
 * carrying its own case number, and each dialog click listener also gets a fixed number.
 */
package app.ui.handlers

import extensions.click
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.dialog.AppDialog
import app.privacy.CountdownDismissListener
import app.privacy.CountdownTask
import app.privacy.DismissClick
import app.privacy.DialogClickListener
import app.privacy.DialogFactory
import app.privacy.VipCallbackAction
import com.allen.library.shape.ShapeTextView
import com.ralterix.hidden.databinding.DialogLogoutBinding
import com.ralterix.hidden.ui.PersonalInformationActivity
import com.whcy.hiddensoftwareassistant.R
import java.util.Timer
import kotlin.jvm.internal.Ref

/**
 * One instance is bound to one view with a fixed caseIndex; every caseIndex other than 0, 1 and 2
 * falls into the countdown dialog branch.
 */
class PersonalInfoClickHandler(private val activity: PersonalInformationActivity, private val caseIndex: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (caseIndex) {
            0 -> { activity.finish() }
            1 -> {
        // Building the dialog is left to DialogFactory.showLogoutDialog; only the action, with
        // case number 1, is supplied here.
        DialogFactory.showLogoutDialog(activity, ActivityDialogAction(activity, 1))
            }
            2 -> {
                val callback = ActivityDialogAction(activity, 2)
                val dialog = AppDialog(activity)
                // The layout is inflated with a null parent, and its root is later cast to
                // FrameLayout; the cast throws ClassCastException if the layout root is another
                // type.
                val root = LayoutInflater.from(activity).inflate(R.layout.dialog_exit, null, false)
                // Tracks which required view is looked up, for the error message
                var missingId = R.id.iv_dialog_close
                val closeView = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_dialog_close)
                // The nested checks look up the four views in order and stop at the first null,
                // and missingId still holds that view's id. For example, if must_content_tv is
                // absent, missingId was set to it just before its lookup, so the exception names
                // that view.
                if (closeView != null) {
                    missingId = R.id.must_agree_any
                    val agreeView = ViewBindings.findChildViewById<ShapeTextView>(root, R.id.must_agree_any)
                    if (agreeView != null) {
                        missingId = R.id.must_content_tv
                        // The content text view only has to exist; it is not used further.
                        if (ViewBindings.findChildViewById<TextView>(root, R.id.must_content_tv) != null) {
                            missingId = R.id.must_disagree_any
                            val disagreeView = ViewBindings.findChildViewById<ShapeTextView>(root, R.id.must_disagree_any)
                            if (disagreeView != null) {
                                dialog.setContentView(root as FrameLayout)
                                agreeView.click(DialogClickListener(dialog, callback, 5))
                                disagreeView.click(DismissClick(dialog, 6))
                                closeView.click(DismissClick(dialog, 7))
                                // Outside touches and the back key do not close this dialog.
                                dialog.setCanceledOnTouchOutside(false)
                                dialog.setCancelable(false)
                                // No dialog is shown once the activity is finishing.
                                if (!activity.isFinishing) {
                                    dialog.show()
                                }
                                // Returning here skips the exception that follows, which is
                                // reached only when one of the lookups returned null.
                                return
                            }
                        }
                    }
                }
                val resourceName = root.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            else -> {
                val callback = ActivityDialogAction(activity, 3)
                val cancelAction = VipCallbackAction.DEFAULT
                val dialog = AppDialog(activity)
                val binding = DialogLogoutBinding.inflate(activity.layoutInflater)
                val agreeButton = binding.mustAgreeAny
                // The confirm button begins disabled, and its shape is recoloured only when its
                // shape builder is present.
                agreeButton.isEnabled = false
                val disagreeButton = binding.mustDisagreeAny
                // Here DialogClickListener takes the action first and the dialog second, the
                // reverse of the order used in case 2.
                disagreeButton.click(DialogClickListener(cancelAction, dialog, 7))
                agreeButton.click(DialogClickListener(callback, dialog, 8))
                val shapeBuilder = agreeButton.shapeBuilder
                if (shapeBuilder != null) {
                    shapeBuilder.setShapeSolidColor(Color.parseColor("#4DFC791E"))
                    shapeBuilder.into(agreeButton)
                }
                // Ten-second countdown driven by the timer task, stopped when the dialog is dismissed
                val countdown = Ref.IntRef()
                // The IntRef is a shared mutable box, so the task keeps reading and updating the
                // same counter across ticks.
                countdown.element = 10
                val timer = Timer()
                val task = CountdownTask(activity, countdown, binding, timer)
                // The listener is set before the timer starts, so a dismissal at any moment hands
                // both the task and the timer to it.
                dialog.setOnDismissListener(CountdownDismissListener(task, timer))
                // The task runs at once and then every 1000 ms on the Timer's own background
                // thread, not on the main thread.
                timer.schedule(task, 0L, 1000L)
                dialog.setContentView(binding.root)
                // Unlike case 2, this dialog can be closed by the back key or an outside touch,
                // and a cancel still triggers the dismiss listener.
                dialog.setCanceledOnTouchOutside(true)
                dialog.setCancelable(true)
                dialog.show()
            }
        }
    }
}
