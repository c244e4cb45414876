/*
 * Dagger module for the user hub: a session repository over SharedPreferences, and a manager built
 * from the service, that repository, the preferences and the NewsStore.
 */
package com.fenbevex.newsapps.dagger

import android.content.SharedPreferences
import com.fenbevex.newsapps.model.userhub.manager.IUserhubManager
import com.fenbevex.newsapps.model.userhub.manager.UserhubManager
import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository
import com.fenbevex.newsapps.service.userhub.UserhubService
import com.fenbevex.newsapps.store.aggregate.NewsStore
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class UserHubModule {
    @Provides
    @Singleton
    fun providesSessionRepository(sharedPreferences: SharedPreferences) = UserhubSessionRepository(sharedPreferences)

    @Provides
    @Singleton
    fun providesNewUserHubManager(service: UserhubService, sessionRepository: UserhubSessionRepository, sharedPreferences: SharedPreferences,
        store: NewsStore): IUserhubManager = UserhubManager(service, sessionRepository, sharedPreferences, store)
}
