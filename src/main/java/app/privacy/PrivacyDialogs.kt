/*
 * Builds and shows the privacy consent dialog and the text inside it. showPrivacyDialog inflates
 * one of two layouts depending on strict mode, fills the welcome line through showWelcomeText,
 * turns the agreement names into tappable spans through setLinkSpans, and wires the agree and
 * disagree controls to the caller's callbacks. The welcome line is set at once when a business id
 * is cached; otherwise a coroutine is launched with the view, the format string and a shared
 * reference holder. serviceUrl and policyUrl are built once, when the object is first used, from
 * Koin properties plus the ad configuration's URL parameters.
 */
package app.privacy

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ui.appmanage.UiActionHandler
import com.ralterix.android.ad.repository.localcache.AdConfigCache
import com.ralterix.hidden.databinding.DialogPrivacyBinding
import com.ralterix.hidden.databinding.DialogPrivacyStrictBinding
import com.whcy.hiddensoftwareassistant.R
import config.AdConfigSource
import app.dialog.AppDialog
import handlers.PrivacyBindingHandler
import handlers.PrivacyHandler
import extensions.click
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import settings.AdConfiguration
import util.ResProvider

object PrivacyDialogs : KoinComponent {

    /**
     * Resolved from Koin on first access, which happens while the URL fields below are
     * initialised.
     */
    private val adConfig: AdConfigSource by inject()

    /**
     * A missing Koin property fails the !! with a NullPointerException, and a bound AdConfigSource
     * that is not an AdConfiguration fails the cast, either way during object initialisation.
     */
    val serviceUrl: String =
        getKoin().getProperty<String>("serviceUrl")!! + (adConfig as AdConfiguration).urlParams()
    val policyUrl: String =
        getKoin().getProperty<String>("policyUrl")!! + (adConfig as AdConfiguration).urlParams()

    fun showWelcomeText(activity: Activity, view: TextView) {
        val welcomeStr = "亲爱的用户，欢迎您使用${activity.getString(R.string.app_name)}app!"
        val welcomeFormatString = "亲爱的用户，欢迎您使用${activity.getString(R.string.app_name)}app!（%s）"

        // Set initial text
        view.text = welcomeStr

        // Held in a reference so the coroutine below shares the same value
        val businessId = Ref.ObjectRef<CharSequence>()
        businessId.element = AdConfigCache.getBusinessId()
        // A non-empty cached id is formatted into the parentheses, so an id of 42 gives the
        // welcome text ending in （42）; an empty one keeps the plain text and hands the view,
        // format and reference to WelcomeTextCoroutine on GlobalScope, which is bound to no
        // lifecycle.
        if (businessId.element.isNotEmpty()) {
            view.text = String.format(welcomeFormatString, businessId.element)
        } else {
            GlobalScope.launch(block = WelcomeTextCoroutine(view, welcomeFormatString, businessId))
        }
    }

    /**
     * Only the first occurrence of each link is spanned; for 《用户协议》和《隐私政策》 the spans cover 0–6 and
     * 7–13. A link absent from fullText makes indexOf return -1, a range setSpan rejects.
     */
    fun setLinkSpans(view: TextView, color: Int, fullText: String, firstLink: String, secondLink: String) {
        val firstStart = fullText.indexOf(firstLink)
        val firstEnd = firstLink.length + firstStart
        val secondStart = fullText.indexOf(secondLink)
        val secondEnd = secondLink.length + secondStart
        val ssb = SpannableStringBuilder(fullText)
        // The last LinkSpan argument is 0 for the first link and 1 for the second.
        ssb.setSpan(LinkSpan(view, firstLink, color, 0), firstStart, firstEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(LinkSpan(view, secondLink, color, 1), secondStart, secondEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, touches would not reach the clickable spans.
        view.movementMethod = LinkMovementMethod.getInstance()
        view.text = ssb
        // Hides the highlight colour drawn over a span while it is pressed.
        view.highlightColor = Color.TRANSPARENT
    }

    fun showPrivacyDialog(activity: FragmentActivity, isStrictMode: Boolean, agreeCallback: () -> Unit, disagreeCallback: PrivacyHandler) {
        val linkColor = ResProvider.resources().getColor(R.color.colorPrimary)
        val privacyText = "我们依据最新的法律，向您说明${activity.getString(R.string.app_name)}APP的隐 私政策，特向您推送本提示。请您阅读并充分 理解相关条款。"

        with(AppDialog(activity)) {
            if (isStrictMode) {
                val binding = DialogPrivacyStrictBinding.inflate(LayoutInflater.from(activity))
                setContentView(binding.root)

                showWelcomeText(activity, binding.mustBusinessTv)
                // Looked up by id rather than through the binding and null-checked, so a layout
                // without these views simply skips them.
                val content1: TextView? = binding.root.findViewById(R.id.tv_privacy_content1)
                val content2: TextView? = binding.root.findViewById(R.id.tv_privacy_content2)
                content1?.text = privacyText
                if (content2 != null) {
                    setLinkSpans(content2, linkColor,
                        "3、您点击“同意”.即表示您已阅读并同意更新后的《服务协议》及《隐私政策》xxx稍后将向您申请获取相关权限，在此，我们对一些重要权限的使用作出解释说明，请您仔细阅读并充分理解。",
                        "服务协议", "隐私政策")
                }
                setLinkSpans(binding.mustPrivacyTv, linkColor,
                    "《用户协议》和《隐私政策》",
                    "《用户协议》", "《隐私政策》")

                binding.mustAgreeAny.click(PrivacyBindingHandler(binding, activity, this, agreeCallback))
                binding.mustDisagreeAny.click {
                    // Dismisses before notifying, so the disagree callback runs with the dialog
                    // already closed.
                    dismiss()
                    disagreeCallback.onDisAgree()
                }

            } else {
                val binding = DialogPrivacyBinding.inflate(LayoutInflater.from(activity))
                setContentView(binding.root)

                showWelcomeText(activity, binding.mustBusinessTv)
                val content1: TextView? = binding.root.findViewById(R.id.tv_privacy_content1)
                val content2: TextView? = binding.root.findViewById(R.id.tv_privacy_content2)
                content1?.text = privacyText
                if (content2 != null) {
                    setLinkSpans(content2, linkColor,
                        "3、您点击“同意”.即表示您已阅读并同意更新后的《服务协议》及《隐私政策》xxx稍后将向您申请获取相关权限，在此，我们对一些重要权限的使用作出解释说明，请您仔细阅读并充分理解。",
                        "服务协议", "隐私政策")
                }
                setLinkSpans(binding.mustPrivacyTv, linkColor,
                    "我已阅读并知晓《用户协议》和《隐私政策》",
                    "《用户协议》", "《隐私政策》")

                binding.mustAgreeAny.click(UiActionHandler(5, binding, this, agreeCallback))

                // Only flips the check mark's selected state; nothing else is changed here.
                binding.mustCheckIv.click {
                    with(binding.mustCheckIv) {
                        isSelected = !isSelected
                    }
                }

                binding.mustDisagreeTv.click {
                    dismiss()
                    disagreeCallback.onDisAgree()
                }
            }

            // Neither Back nor a touch outside the dialog closes it.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            // A finishing activity gets no dialog, since its window may no longer accept one.
            if (!activity.isFinishing) {
                show()
            }
        }
    }

    /**
     * Uses the system display metrics rather than the activity's and truncates; at density 2.75, 5
     * dp gives 13.75, returned as 13.
     */
    fun dpToPx(dp: Int): Int {
        val r = Resources.getSystem()
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics)).toInt()
    }
}
