/*
 * Binds four repositories into the dependency graph, each as a singleton, so every consumer shares
 * one instance per component. The theme and general preference repositories are both built on the
 * SharedPreferences binding. The location repository needs the Context and NewsConfiguration, and
 * the push settings repository wraps PushSegmentsService.
 */
package com.fenbevex.newsapps.dagger

import android.content.Context
import android.content.SharedPreferences
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.repository.preferences.PreferenceRepository
import com.fenbevex.newsapps.repository.preferences.theme.ThemePreferenceRepository
import com.fenbevex.newsapps.repository.push.PushSettingsRepository
import com.fenbevex.newsapps.repository.weather.LocationRepository
import com.fenbevex.newsapps.service.push.PushSegmentsService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RepositoryModule {
    @Provides
    @Singleton
    internal fun providesLocationRepository(context: Context, configuration: NewsConfiguration) = LocationRepository(context, configuration)

    @Provides
    @Singleton
    internal fun providesThemePreferenceRepository(sharedPreferences: SharedPreferences) = ThemePreferenceRepository(sharedPreferences)

    @Provides
    @Singleton
    fun providesPreferenceRepository(sharedPreferences: SharedPreferences) = PreferenceRepository(sharedPreferences)

    @Provides
    @Singleton
    internal fun providesPushSettingsRepository(service: PushSegmentsService) = PushSettingsRepository(service)
}
