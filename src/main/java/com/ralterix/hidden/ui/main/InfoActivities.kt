/*
 * Five simple info screens share InfoActivity. Each subclass passes a title through the
 * constructor and then either returns a text from content() or names a Koin property holding the
 * address of a page that a WebView loads. All of them start through startInfo, which adds no
 * extras.
 */
package com.ralterix.hidden.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.privacy.UserSession
import com.ralterix.hidden.ui.BaseActivity
import com.whcy.hiddensoftwareassistant.R
import extensions.click
import extensions.visible
import org.koin.android.ext.android.getKoin

/** The My tab's info screens: a title and a text, or a page of the back-end. */
abstract class InfoActivity(private val title: String) : BaseActivity() {

    /**
     * content() is called during onCreate, after setContentView, so overrides can use resources
     * and the package manager.
     */
    open fun content(): String = ""

    /** The Koin property naming the back-end page shown, if any. */
    open val pageProperty: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)
        findViewById<View>(R.id.must_back_any).click { finish() }
        findViewById<TextView>(R.id.must_title_tv).text = title
        findViewById<TextView>(R.id.must_content_tv).text = content()
        // Only a non-null pageProperty makes the WebView visible and loads it; otherwise the
        // WebView keeps the visibility the layout gives it.
        pageProperty?.let { name ->
            val page = findViewById<WebView>(R.id.web_view)
            page.visible()
            page.loadUrl(getKoin().getProperty(name, ""))
        }
    }
}

/**
 * Reified, so each companion names its own class without passing a class argument.
 */
private inline fun <reified T : InfoActivity> startInfo(context: Context) =
    context.startActivity(Intent(context, T::class.java))

class PrivacyPolicyActivity : InfoActivity("隐私政策") {
    override val pageProperty = "policyUrl"

    companion object {
        fun start(context: Context) = startInfo<PrivacyPolicyActivity>(context)
    }
}

class ProtocolActivity : InfoActivity("用户协议") {
    override val pageProperty = "serviceUrl"

    companion object {
        fun start(context: Context) = startInfo<ProtocolActivity>(context)
    }
}

class AboutUsActivity : InfoActivity("关于我们") {
    override fun content() = getString(R.string.app_name) + " " +
        (packageManager.getPackageInfo(packageName, 0).versionName ?: "")

    companion object {
        fun start(context: Context) = startInfo<AboutUsActivity>(context)
    }
}

class ServiceNumberActivity : InfoActivity("服务编号") {
    /**
     * Read once when the screen is created, so signing in later does not update a screen that is
     * already open.
     */
    override fun content() = UserSession.userInfo?.id?.toString() ?: "未登录"

    companion object {
        fun start(context: Context) = startInfo<ServiceNumberActivity>(context)
    }
}

class MissingActivity : InfoActivity("应用找回") {
    override fun content() = "隐藏的应用不见了？在首页点击“添加应用”重新添加即可。"

    companion object {
        fun start(context: Context) = startInfo<MissingActivity>(context)
    }
}
