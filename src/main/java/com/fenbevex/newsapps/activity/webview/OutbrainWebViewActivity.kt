package com.fenbevex.newsapps.activity.webview

/**
 * An organic (non-paid) Outbrain recommendation, opened in the app.
 */
class OutbrainWebViewActivity : WebViewActivity()
