package com.fenbevex.newsapps.fragment.news

import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity

// Removes the listeners that the holder's View() added to its activity when it leaves composition.
fun releaseHolder(holder: SegmentedNewsViewHolder) {
    val activity = holder.activity
    if (activity is NewsTabsActivity) {
        activity.removeLifecycleListener(holder)
        activity.userSettingsListeners.remove(holder)
    }
    activity.removeArticleListStateListener(holder)
}
