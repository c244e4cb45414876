package com.fenbevex.newsapps.utils.deeplink

import android.app.Activity
import android.content.Intent

// A story link waiting to be shown (from a push); the next screen that asks opens it, once.
class StoryDeepLinker {
    @Volatile
    var pendingStoryUrl: String? = null

    fun showDeepLinkStory(activity: Activity) {
        val url = synchronized(this) { pendingStoryUrl.also { pendingStoryUrl = null } } ?: return
        // ArticleListActivity3.deepLinkForUrl(activity, url)
        activity.startActivity(Intent().setClassName(activity, "com.fenbevex.newsapps.activity.article.ArticleListActivity3")
            .putExtra("starting_title", "").putExtra("starting_id", "").putExtra("deep_link_url", url))
    }
}
