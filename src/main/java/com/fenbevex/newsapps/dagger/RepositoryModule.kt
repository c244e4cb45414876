package com.fenbevex.newsapps.dagger

import android.content.Context
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.repository.weather.LocationRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RepositoryModule {
    @Provides
    @Singleton
    internal fun providesLocationRepository(context: Context, configuration: NewsConfiguration) = LocationRepository(context, configuration)
}
