package com.fenbevex.newsapps.model.configuration.v3

import com.fenbevex.newsapps.model.weather.WeatherLocation

// The app's configuration (res/raw/configuration.json) and the remote one, in the same shape.
data class NewsConfiguration(
    var stationDetails: StationDetails = StationDetails(),
    var splashScreen: SplashScreen = SplashScreen(),
    var location: WeatherLocation = WeatherLocation(),
    var urls: Urls = Urls(),
    var authTokens: AuthTokens = AuthTokens(),
    var adInfo: AdInfo = AdInfo(),
    var fullAdUnitId: String = "",
    var userhub: Userhub = Userhub(),
    var push: Push = Push(),
) {
    companion object {
        // Titles of the two feed tabs that come before the sections' tabs.
        fun firstNonSectionNewsFeedTitle() = "Top News"

        fun secondNonSectionNewsFeedTitle() = "Most Recent"
    }
}

data class StationDetails(
    var callLetters: String = "",
    var brandName: String = "",
    var url: String = "",
    var parselySiteId: String = "",
    var defaultImage: String = "",
    var defaultLiveStreamImage: String = "",
    var watchMoreImage: String = "",
)

data class SplashScreen(
    var enabled: Boolean = false,
)

data class AdInfo(
    var videoAdCadence: Int = 0,
)
