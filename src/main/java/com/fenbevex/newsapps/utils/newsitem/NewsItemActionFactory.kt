package com.fenbevex.newsapps.utils.newsitem

import androidx.lifecycle.lifecycleScope
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.dagger.DiComponentProvider
import com.fenbevex.newsapps.model.analytics.manager.Analytics
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.model.userhub.manager.IUserhubManager
import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository
import com.fenbevex.newsapps.service.bookmarks.BookmarksService
import com.fenbevex.newsapps.utils.base.Utils
import kotlinx.coroutines.launch

// The actions on a story's footer and toolbar: bookmark (for the signed-in user; others are asked to
// sign in) and share.
class NewsItemActionFactory(private val item: NewsItem3, private val activity: BaseActivity) {
    lateinit var userHubManager: IUserhubManager
    lateinit var analytics: Analytics
    lateinit var bookmarksService: BookmarksService
    lateinit var sessionRepository: UserhubSessionRepository

    init {
        DiComponentProvider.get().inject(this)
    }

    interface Action

    // onBookmark(bookmarked, isFromAccessibility): the story's bookmark state; prepareState reports
    // the stored state with isFromAccessibility true, so only the icon follows it.
    class BookmarkAction(val onBookmark: (Boolean, Boolean) -> Unit) : Action

    class ShareAction : Action

    fun prepareState(action: BookmarkAction): NewsItemActionFactory {
        action.onBookmark(bookmarksService.isBookmarked(item), true)
        return this
    }

    fun invokeAction(action: Action) {
        when (action) {
            is BookmarkAction -> if (userHubManager.currentSession.token.isEmpty()) {
                // Signed out: the login prompt instead.
                activity.openLoginPromptActivity()
            } else {
                activity.lifecycleScope.launch {
                    val bookmarked = !bookmarksService.isBookmarked(item)
                    if (bookmarksService.setBookmarked(item, bookmarked)) {
                        action.onBookmark(bookmarked, false)
                    }
                }
            }
            is ShareAction -> Utils.shareNewsItem3(item, activity, activity.lifecycleScope)
        }
    }
}
