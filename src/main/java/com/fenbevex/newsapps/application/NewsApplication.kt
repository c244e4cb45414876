package com.fenbevex.newsapps.application

import android.app.Application
import android.content.SharedPreferences
import com.fenbevex.newsapps.dagger.ApplicationModule
import com.fenbevex.newsapps.dagger.DaggerDiComponent
import com.fenbevex.newsapps.dagger.DiComponentProvider
import com.fenbevex.newsapps.dagger.NetworkModule
import com.fenbevex.newsapps.model.airship.AirshipReceiverListener
import com.fenbevex.newsapps.model.analytics.manager.Analytics
import com.fenbevex.newsapps.service.ads.AdIdService
import com.fenbevex.newsapps.service.configuration.AdConfigService
import com.urbanairship.UAirship

// The manifest's application: builds the graph, hands it to DiComponentProvider, and starts push.
class NewsApplication : Application() {
    // Set by DiComponent (NewsApplication_MembersInjector); must stay non-private.
    lateinit var analytics: Analytics
    lateinit var adConfigService: AdConfigService
    lateinit var adIdService: AdIdService
    lateinit var sharedPrefs: SharedPreferences

    // The app was opened from a push (or another link) rather than from the launcher.
    var openedFromPush = false

    // Set once push is ready; its listener opens the stories of the pushes the user taps.
    var airshipReady: AirshipReady? = null

    class AirshipReady(val airshipListener: AirshipReceiverListener?)

    override fun onCreate() {
        super.onCreate()
        instance = this
        val applicationModule = ApplicationModule(this)
        // Retrofit's base; the services call the configuration's full URLs.
        val baseUrl = applicationModule.providesConfiguration3().stationDetails.url.trimEnd('/') + "/"
        DiComponentProvider.set(DaggerDiComponent.builder().applicationModule(applicationModule).networkModule(NetworkModule(baseUrl)).build())
        DiComponentProvider.get().inject(this)
        UAirship.takeOff(this, applicationModule.providesPush().appKey) { airship ->
            val listener = AirshipReceiverListener()
            airship.pushManager.setNotificationListener(listener)
            airshipReady = AirshipReady(listener)
        }
    }

    companion object {
        private lateinit var instance: NewsApplication

        fun get(): NewsApplication = instance
    }
}
