package com.fenbevex.newsapps.utils.deeplink

import android.app.Activity
import com.fenbevex.newsapps.activity.article.ArticleListActivity3

// A story link waiting to be shown (from a push); the next screen that asks opens it, once.
class StoryDeepLinker {
    @Volatile
    var pendingStoryUrl: String? = null

    fun showDeepLinkStory(activity: Activity) {
        val url = synchronized(this) { pendingStoryUrl.also { pendingStoryUrl = null } } ?: return
        activity.startActivity(ArticleListActivity3.deepLinkForUrl(activity, url))
    }
}
