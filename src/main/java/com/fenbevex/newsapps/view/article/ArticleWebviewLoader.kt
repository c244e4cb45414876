package com.fenbevex.newsapps.view.article

import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.fragment.article.ArticleViewHolder
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.utils.article.TextSizeSettings
import com.fenbevex.newsapps.utils.configuration.NewsAppConfiguration

/**
 * Builds and loads the body web views of a list of articles ahead of their pages: taking one
 * starts loading the next, so a swipe finds its page loaded. Web views not taken by a page are
 * released by [destroyRemaining].
 */
class ArticleWebviewLoader(
    private val activity: BaseActivity,
    private val articleStories: List<NewsItem3>,
) {
    private val loaded = LinkedHashMap<NewsItem3, ArticleWebView>()

    // The item's web view, loaded; it then belongs to the caller.
    fun webViewFor(item: NewsItem3): ArticleWebView {
        val webView = loaded.remove(item) ?: load(item)
        articleStories.getOrNull(articleStories.indexOf(item) + 1)?.let { next ->
            if (!loaded.containsKey(next)) loaded[next] = load(next)
        }
        return webView
    }

    private fun load(item: NewsItem3): ArticleWebView {
        val webView = ArticleWebView(activity)
        val showAds = (activity as? ArticleViewHolder.Delegate)?.isShowingAds ?: false
        webView.loadArticle(item, NewsAppConfiguration.configuration, showAds, TextSizeSettings.get().currentMultiplier)
        return webView
    }

    fun destroyRemaining() {
        loaded.values.forEach { it.destroy() }
        loaded.clear()
    }
}
