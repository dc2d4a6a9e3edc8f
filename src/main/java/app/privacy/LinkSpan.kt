/*
 * A clickable span that opens one of the two PrivacyDialogs URLs through an ACTION_VIEW intent and
 * draws as colored text with no underline.
 */
package app.privacy

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/** A link in the consent text: kind 0 opens the service agreement, kind 1 the privacy policy. */
class LinkSpan(
    private val view: TextView,
    private val text: String,
    private val color: Int,
    private val kind: Int
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Any kind other than 0 opens the policy URL.
        val url = if (kind == 0) PrivacyDialogs.serviceUrl else PrivacyDialogs.policyUrl
        // Uses the held TextView's context, not the widget passed in.
        view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
