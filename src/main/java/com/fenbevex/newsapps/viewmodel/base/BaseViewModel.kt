/*
 * A base for the app's view models that fills all of its lateinit fields by asking the DI
 * component to inject it while it is being constructed. This init runs before any subclass
 * property initializer or init block, so a subclass can use these fields from its own init, as
 * PushSettingsViewModel does.
 */
package com.fenbevex.newsapps.viewmodel.base

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import com.fenbevex.newsapps.dagger.DiComponentProvider
import com.fenbevex.newsapps.db.NewsDatabase
import com.fenbevex.newsapps.model.analytics.manager.Analytics
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.model.configuration.v3.Urls
import com.fenbevex.newsapps.model.userhub.manager.IUserhubManager
import com.fenbevex.newsapps.repository.preferences.PreferenceRepository
import com.fenbevex.newsapps.repository.push.PushSettingsRepository
import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository
import com.fenbevex.newsapps.repository.weather.LocationRepository
import com.fenbevex.newsapps.service.analytics.AnalyticsService
import com.fenbevex.newsapps.service.outbrain.OutbrainService
import com.fenbevex.newsapps.service.weather.AddressUpdateService
import com.fenbevex.newsapps.service.weather.WeatherService
import com.fenbevex.newsapps.service.whatsnew.WhatsNewService
import com.fenbevex.newsapps.store.aggregate.NewsStore
import com.fenbevex.newsapps.utils.configuration.remote.RemoteConfigurationManager

// The app's view models: each injects itself with the graph's services when it is made.
abstract class BaseViewModel : ViewModel() {
    /**
     * Reading any of these before injection throws UninitializedPropertyAccessException; they stay
     * public vars because the injector writes their backing fields directly from Java.
     */
    lateinit var sharedPrefs: SharedPreferences
    /**
     * Same type as sharedPrefs but filled from its own provider, so the two fields can hold
     * different preferences.
     */
    lateinit var optionalSharedPrefs: SharedPreferences
    lateinit var configuration: NewsConfiguration
    lateinit var urls: Urls
    lateinit var db: NewsDatabase
    lateinit var store: NewsStore
    lateinit var weatherService: WeatherService
    lateinit var addressUpdateService: AddressUpdateService
    lateinit var analyticsService: AnalyticsService
    lateinit var outbrainService: OutbrainService
    lateinit var whatsNewService: WhatsNewService
    lateinit var locationRepository: LocationRepository
    lateinit var prefsRepository: PreferenceRepository
    lateinit var userHubSessionRepository: UserhubSessionRepository
    lateinit var pushSettingsRepository: PushSettingsRepository
    lateinit var userhubManager: IUserhubManager
    lateinit var analytics: Analytics
    lateinit var remoteConfigurationManager: RemoteConfigurationManager

    init {
        // Any failure in the graph throws here, out of the view model's constructor.
        DiComponentProvider.get().inject(this)
    }
}
