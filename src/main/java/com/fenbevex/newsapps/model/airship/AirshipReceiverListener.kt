package com.fenbevex.newsapps.model.airship

import android.app.Activity
import com.fenbevex.newsapps.application.NewsApplication
import com.fenbevex.newsapps.dagger.DiComponentProvider
import com.fenbevex.newsapps.model.analytics.manager.Analytics
import com.fenbevex.newsapps.model.configuration.v3.Push
import com.fenbevex.newsapps.utils.deeplink.StoryDeepLinker
import com.urbanairship.push.NotificationListener
import com.urbanairship.push.PushMessage
import java.lang.ref.WeakReference

// Hears the pushes the user opens: the story of the push's "url" is shown on the current screen, or
// on the next one that asks the story deep linker.
class AirshipReceiverListener : NotificationListener {
    lateinit var push: Push
    lateinit var analytics: Analytics
    lateinit var storyDeepLinker: StoryDeepLinker

    private var activity = WeakReference<Activity>(null)

    init {
        DiComponentProvider.get().inject(this)
    }

    fun setActivity(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    override fun onNotificationOpened(message: PushMessage): Boolean {
        onPushOpened(message.getExtra(URL) ?: return false)
        return true
    }

    fun onPushOpened(storyUrl: String) {
        analytics.log(Analytics.Event.PUSH_OPENED, mapOf("url" to storyUrl))
        NewsApplication.get().openedFromPush = true
        storyDeepLinker.pendingStoryUrl = storyUrl
        activity.get()?.let { storyDeepLinker.showDeepLinkStory(it) }
    }

    companion object {
        const val URL = "url"
    }
}
