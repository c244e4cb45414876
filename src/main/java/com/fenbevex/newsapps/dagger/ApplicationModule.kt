/*
 * A module bound to one Context. The configuration is parsed lazily from
 * res/raw/configuration.json the first time any provider needs it, and that same parse stores it
 * in NewsAppConfiguration.configuration. NewsApplication calls providesConfiguration3 and
 * providesPush directly before building the component, so the parse happens at application start.
 * The unscoped providers of Urls, AuthTokens, Userhub and Push hand back parts of that one cached
 * object. RetrofitGson is unscoped and built anew on each injection.
 */
package com.fenbevex.newsapps.dagger

import android.content.Context
import android.content.SharedPreferences
import android.location.Geocoder
import android.location.LocationManager
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.db.NewsDatabase
import com.fenbevex.newsapps.model.configuration.v3.AuthTokens
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.model.configuration.v3.Push
import com.fenbevex.newsapps.model.configuration.v3.Urls
import com.fenbevex.newsapps.model.configuration.v3.Userhub
import com.fenbevex.newsapps.service.retrofit.RetrofitGsonService
import com.fenbevex.newsapps.service.gson.RetrofitGsonRetrofitService
import com.fenbevex.newsapps.store.RetrofitGson
import com.fenbevex.newsapps.utils.configuration.NewsAppConfiguration
import com.fenbevex.newsapps.utils.configuration.remote.RemoteConfigurationManager
import com.fenbevex.newsapps.utils.deeplink.StoryDeepLinker
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ApplicationModule(private val context: Context) {
    // Read once from res/raw/configuration.json; Urls and AuthTokens are read from it on each call.
    private val configuration: NewsConfiguration by lazy {
        // use closes the resource stream. If the parse throws, the lazy stays uninitialised, and
        // the next access tries again.
        context.resources.openRawResource(R.raw.configuration).reader().use { Gson().fromJson(it, NewsConfiguration::class.java) }
            .also { NewsAppConfiguration.configuration = it }
    }

    @Provides
    @Singleton
    fun provideContext(): Context = context

    @Provides
    @Singleton
    fun providesConfiguration3(): NewsConfiguration = configuration

    /**
     * Unscoped, so each injection gets a new RetrofitGson.
     */
    @Provides fun providesRetrofitGson(service: RetrofitGsonRetrofitService, gson: Gson) = RetrofitGson(service, gson)

    @Provides
    @Singleton
    fun providesSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    @Provides
    @Singleton
    fun providesNewsDatabase(context: Context) = NewsDatabase(context)

    @Provides fun provideUrls3(): Urls = configuration.urls

    @Provides fun providesAuthTokens(): AuthTokens = configuration.authTokens

    @Provides
    @Singleton
    fun providesRemoteConfigurationManager3(context: Context, service: RetrofitGsonService, configuration: NewsConfiguration) =
        RemoteConfigurationManager(context, service, configuration)

    @Provides
    @Singleton
    fun providesNewsDeepLinker() = StoryDeepLinker()

    @Provides fun providesUserhub(): Userhub = configuration.userhub

    @Provides
    @Singleton
    @Suppress("DEPRECATION")
    fun provideGeocoder() = Geocoder(context)

    @Provides
    @Singleton
    fun provideLocationManager() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Provides fun providesPush(): Push = configuration.push
}
