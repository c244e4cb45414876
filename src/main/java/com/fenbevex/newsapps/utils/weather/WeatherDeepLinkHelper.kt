package com.fenbevex.newsapps.utils.weather

/**
 * Carries a weather deep link (/radar, /closings, /weather, /weatheralerts) from NewsTabsActivity to
 * the weather tab, which opens the matching segment and clears it.
 */
object WeatherDeepLinkHelper {
    enum class Type { RADAR, CLOSINGS, WEATHER, WEATHER_ALERTS }

    var deeplinkType: Type? = null
}
