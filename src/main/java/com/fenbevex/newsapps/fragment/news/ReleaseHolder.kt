package com.fenbevex.newsapps.fragment.news

import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity

// Removes the user-settings listener that the holder's View() added to its activity when the view
// leaves composition. BaseActivity keeps its lifecycle and article-list listeners in sets, so adding
// the holder again on return does not register it twice.
fun releaseHolder(holder: SegmentedNewsViewHolder) {
    val activity = holder.activity
    if (activity is NewsTabsActivity) {
        activity.userSettingsListeners.remove(holder)
    }
}
