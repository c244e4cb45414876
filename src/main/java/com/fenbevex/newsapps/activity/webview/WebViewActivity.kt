/*
 * Reads the URL extra once and builds a Scaffold whose TopAppBar shows titleState. A WebView made
 * in the AndroidView factory has JavaScript and DOM storage on. It loads the URL and is stored in
 * the webView field, so the back callback, onDestroy and subclasses can reach it. Each finished
 * page load writes the page title into titleState, which redraws the toolbar.
 */
package com.fenbevex.newsapps.activity.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.base.BaseActivity

/**
 * Shows the page at the [URL] extra in a web view under a toolbar with the page's title. Back goes
 * back in the page's history first.
 */
open class WebViewActivity : BaseActivity() {
    /**
     * Empty until the first page finishes loading.
     */
    private val titleState = mutableStateOf("")
    /**
     * Null until the AndroidView factory has run.
     */
    protected var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty string rather than null to loadUrl.
        val url = intent.getStringExtra(URL) ?: ""
        setContent {
            Scaffold(topBar = {
                TopAppBar(
                    title = { Text(titleState.value, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                    navigationIcon = {
                        IconButton(onClick = { finish() }) {
                            // The toolbar arrow finishes at once; only system back walks back
                            // through the page history first.
                            Icon(Icons.Filled.ArrowBack, contentDescription = stringResource(id = R.string.cd_webview_back))
                        }
                    },
                    backgroundColor = colorResource(id = R.color.color_primary),
                    contentColor = colorResource(id = R.color.color_on_primary)
                )
            }) { padding ->
                AndroidView(
                    factory = { context ->
                        WebView(context).apply {
                            settings.javaScriptEnabled = true
                            settings.domStorageEnabled = true
                            webViewClient = object : WebViewClient() {
                                override fun onPageFinished(view: WebView, url: String?) {
                                    // Runs after every finished load, including pages reached with
                                    // goBack; a page with no title shows an empty toolbar title.
                                    titleState.value = view.title ?: ""
                                }
                            }
                            loadUrl(url)
                            // Stored after loadUrl, inside the factory, which runs when
                            // AndroidView first creates its view.
                            webView = this
                        }
                    },
                    modifier = Modifier.fillMaxSize().padding(padding)
                )
            }
        }
        // If the web view has not been made yet or has no history, back finishes: after going from
        // page A to page B, back shows A and a second back finishes.
        onBackPressedDispatcher.addCallback(this) {
            val view = webView
            if (view != null && view.canGoBack()) view.goBack() else finish()
        }
    }

    override fun onDestroy() {
        // The web view is destroyed before super.onDestroy; if it was never created, nothing
        // happens.
        webView?.destroy()
        super.onDestroy()
    }

    companion object {
        /**
         * The extra key callers use to pass the page address.
         */
        const val URL = "url"
    }
}
