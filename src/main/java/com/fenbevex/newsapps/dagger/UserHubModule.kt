package com.fenbevex.newsapps.dagger

import android.content.SharedPreferences
import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class UserHubModule {
    @Provides
    @Singleton
    fun providesSessionRepository(sharedPreferences: SharedPreferences) = UserhubSessionRepository(sharedPreferences)
}
