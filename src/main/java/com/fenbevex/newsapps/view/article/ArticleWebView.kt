package com.fenbevex.newsapps.view.article

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.utils.article.ArticleUtils
import com.fenbevex.newsapps.utils.base.Utils

/**
 * The web view that shows an article's body (built by [ArticleUtils.htmlBody]). Link taps and the
 * end of loading go to its [listener]; a finished load that came before the listener is told when
 * the listener is set.
 */
@SuppressLint("SetJavaScriptEnabled")
class ArticleWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs) {
    private var item: NewsItem3? = null
    private var configuration: NewsConfiguration? = null
    private var showAds = false
    private var pageFinished = false

    var listener: Listener? = null
        set(value) {
            field = value
            if (pageFinished) value?.onPageFinished()
        }

    interface Listener {
        // True when the link was handled; otherwise the web view leaves it alone.
        fun onLinkClicked(url: String): Boolean

        fun onPageFinished()
    }

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                listener?.onLinkClicked(request.url.toString()) ?: false

            override fun onPageFinished(view: WebView, url: String?) {
                pageFinished = true
                listener?.onPageFinished()
            }
        }
    }

    // Loads the item's body as the app's article page at the given font size (1 = normal).
    fun loadArticle(item: NewsItem3, configuration: NewsConfiguration, showAds: Boolean, fontSizeEm: Float) {
        this.item = item
        this.configuration = configuration
        this.showAds = showAds
        val html = ArticleUtils.htmlBody(context, configuration, showAds, item, item.body, fontSizeEm, Utils.isTablet(context))
        loadDataWithBaseURL(configuration.stationDetails.url, html, "text/html", "utf-8", null)
    }

    // Reloads the article's body at another font size.
    fun applyTextSize(fontSizeEm: Float) {
        val item = item ?: return
        loadArticle(item, configuration ?: return, showAds, fontSizeEm)
    }
}
