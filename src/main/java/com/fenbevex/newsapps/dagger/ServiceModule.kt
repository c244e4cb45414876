/*
 * Binds the app's service objects into the dependency graph, each marked singleton, so every
 * consumer in a component shares one instance. Most are thin constructions from shared inputs.
 * RetrofitGsonService feeds the ad configuration, Userhub, what's-new and push segment services,
 * and NewsConfiguration feeds several more. Because each service is built once, the values it
 * receives are fixed at its first request.
 */
package com.fenbevex.newsapps.dagger

import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.model.configuration.v3.Push
import com.fenbevex.newsapps.model.configuration.v3.Userhub
import com.fenbevex.newsapps.model.userhub.manager.IUserhubManager
import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository
import com.fenbevex.newsapps.repository.weather.LocationRepository
import com.fenbevex.newsapps.service.ads.AdIdService
import com.fenbevex.newsapps.service.analytics.AnalyticsService
import com.fenbevex.newsapps.service.bookmarks.BookmarksService
import com.fenbevex.newsapps.service.configuration.AdConfigService
import com.fenbevex.newsapps.service.configuration.ConfigUpdateService
import com.fenbevex.newsapps.service.outbrain.OutbrainService
import com.fenbevex.newsapps.service.push.PushSegmentsService
import com.fenbevex.newsapps.service.retrofit.RetrofitGsonService
import com.fenbevex.newsapps.service.userhub.UserhubService
import com.fenbevex.newsapps.service.weather.AddressUpdateService
import com.fenbevex.newsapps.service.weather.WeatherService
import com.fenbevex.newsapps.service.whatsnew.WhatsNewService
import com.fenbevex.newsapps.store.aggregate.NewsStore
import com.fenbevex.newsapps.store.updater.bookmarks.BookmarksUpdater
import com.fenbevex.newsapps.utils.configuration.remote.RemoteConfigurationManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ServiceModule {
    @Provides
    @Singleton
    fun providesAnalyticService(context: Context, configuration: NewsConfiguration, remoteConfigurationManager: RemoteConfigurationManager) =
        AnalyticsService(context, configuration, remoteConfigurationManager)

    @Provides
    @Singleton
    fun providesAdConfigService(service: RetrofitGsonService, configuration: NewsConfiguration) = AdConfigService(service, configuration)

    @Provides
    @Singleton
    fun providesAdIdService(context: Context) = AdIdService(context)

    /**
     * Needs the full NewsConfiguration and its Userhub section as separate bindings. It also takes
     * the UserhubSessionRepository that BookmarksService receives.
     */
    @Provides
    @Singleton
    fun providesUserhubService(service: RetrofitGsonService, configuration: NewsConfiguration, userhub: Userhub, sessionRepository: UserhubSessionRepository) =
        UserhubService(service, configuration, userhub, sessionRepository)

    @Provides
    @Singleton
    fun providesConfigUpdateService(context: Context, remoteConfigurationManager: RemoteConfigurationManager) =
        ConfigUpdateService(context, remoteConfigurationManager)

    /**
     * WeatherService and AddressUpdateService both receive the singleton LocationRepository from
     * RepositoryModule, so they work against one repository instance along with the Geocoder
     * binding.
     */
    @Provides
    @Singleton
    fun providesWeatherService(locationRepository: LocationRepository, geocoder: Geocoder) = WeatherService(locationRepository, geocoder)

    @Provides
    @Singleton
    fun providesAddressUpdateService(context: Context, locationManager: LocationManager, geocoder: Geocoder, locationRepository: LocationRepository) =
        AddressUpdateService(context, locationManager, geocoder, locationRepository)

    @Provides
    @Singleton
    internal fun providesOutbrainService(configuration: NewsConfiguration) = OutbrainService(configuration)

    @Provides
    @Singleton
    fun providesWhatsNewService(service: RetrofitGsonService) = WhatsNewService(service)

    /**
     * Takes the Push section of the configuration as its own binding alongside NewsConfiguration.
     * The resulting service is in turn the input of PushSettingsRepository in RepositoryModule.
     */
    @Provides
    @Singleton
    fun providesPushSegmentsService(context: Context, service: RetrofitGsonService, push: Push, configuration: NewsConfiguration) =
        PushSegmentsService(context, service, push, configuration)

    /**
     * Gathers five bindings: the bookmarks URL holder from NetworkModule, an updater, the Userhub
     * manager, the aggregate NewsStore and the session repository. This method is singleton-scoped
     * while the URL holder is not, so the holder is built once, from the configuration present at
     * the first request.
     */
    @Provides
    @Singleton
    fun providesBookmarksService(
        serviceUrls: NetworkModule.BookmarksServiceUrls,
        updater: BookmarksUpdater,
        userhubManager: IUserhubManager,
        store: NewsStore,
        sessionRepository: UserhubSessionRepository,
    ) = BookmarksService(serviceUrls, updater, userhubManager, store, sessionRepository)
}
