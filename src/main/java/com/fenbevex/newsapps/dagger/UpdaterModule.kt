/*
 * Dagger module that builds a BookmarksUpdater from the Retrofit Gson service and the user hub
 * session repository.
 */
package com.fenbevex.newsapps.dagger

import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository
import com.fenbevex.newsapps.service.gson.RetrofitGsonRetrofitService
import com.fenbevex.newsapps.store.updater.bookmarks.BookmarksUpdater
import dagger.Module
import dagger.Provides

@Module
class UpdaterModule {
    /**
     * Unscoped, so each request creates a new updater.
     */
    @Provides fun providesBookmarksUpdater(service: RetrofitGsonRetrofitService, sessionRepository: UserhubSessionRepository) =
        BookmarksUpdater(service, sessionRepository)
}
