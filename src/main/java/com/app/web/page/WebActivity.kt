/*
 * An open activity that fills its title bar and WebView from intent extras in initData. Subclasses
 * such as TypedWebActivity read their own extras and then call this initData.
 */
package com.app.web.page

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.hzyd.qr.ewmmsyq.R
import com.lornerix.app.base.BaseActivity
import common.tools.core.TopBarHelper

/** Shows the extra `title` in the top bar and loads the extra `url`; the back arrow closes it. */
open class WebActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_web
    override fun onPostSetup() {}

    override fun initData(savedInstanceState: Bundle?) {
        TopBarHelper.adjustTopBar(this, findViewById(R.id.rl_web_top))
        // If there is no title extra, the TextView receives null and shows empty.
        findViewById<TextView>(R.id.tv_web_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_web_back).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.webViewClient = WebViewClient()
        // If there is no url extra, nothing is loaded and the page stays blank.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}
