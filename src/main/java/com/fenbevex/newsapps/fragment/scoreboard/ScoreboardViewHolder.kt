/*
 * Shows a web page inside Compose and keeps its state across the view leaving composition and
 * across instance-state saves. The AndroidView factory restores from webViewState when there is
 * one and loads the URL otherwise. onRelease saves into webViewState and destroys the view.
 * saveInstanceState first snapshots the live view, so the bundle holds the newest state. webView
 * is non-null only while a view is composed, so scrollToTop, resume and pause do nothing at other
 * times.
 */
package com.fenbevex.newsapps.fragment.scoreboard

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.fragment.newstabs.ActiveTab

// The Scoreboard tab: the configuration's scoreboard page in a web view. Leaving the tab keeps the
// page's state, so coming back shows it where it was.
class ScoreboardViewHolder(private val activity: BaseActivity) : ActiveTab {
    /**
     * Set by the factory and cleared on release only if it is still the same view, so a newer view
     * is never dropped.
     */
    private var webView: WebView? = null
    private var webViewState: Bundle? = null

    @Composable
    fun View() {
        // With no scoreboard URL nothing is composed and webView stays null.
        val url = activity.configuration.urls.scoreboard ?: return
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    webViewClient = WebViewClient()
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    val state = webViewState
                    // restoreState returns null when it cannot restore the bundle, so the page
                    // then loads fresh.
                    if (state == null || restoreState(state) == null) loadUrl(url)
                    webView = this
                }
            },
            onRelease = { view ->
                webViewState = Bundle().also { view.saveState(it) }
                if (webView == view) webView = null
                view.destroy()
            }
        )
    }

    override fun show() {}

    override fun hide() {}

    override fun scrollToTop() {
        webView?.scrollTo(0, 0)
    }

    override fun saveInstanceState(outState: Bundle) {
        // A live view overwrites the state kept from the last release, which would otherwise be
        // out of date.
        webView?.let { view -> webViewState = Bundle().also { view.saveState(it) } }
        webViewState?.let { outState.putBundle(WEB_VIEW_STATE, it) }
    }

    override fun restoreInstanceState(savedInstanceState: Bundle) {
        // A missing key gives null, so the next factory call loads the URL.
        webViewState = savedInstanceState.getBundle(WEB_VIEW_STATE)
    }

    override fun resume() {
        webView?.onResume()
    }

    override fun pause() {
        webView?.onPause()
    }

    private companion object {
        const val WEB_VIEW_STATE = "scoreboard_web_view_state"
    }
}
