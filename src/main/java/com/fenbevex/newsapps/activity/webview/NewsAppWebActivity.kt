package com.fenbevex.newsapps.activity.webview

/**
 * A page of the station's own site, opened in place of an article (the article pager's web view
 * URL).
 */
class NewsAppWebActivity : WebViewActivity()
