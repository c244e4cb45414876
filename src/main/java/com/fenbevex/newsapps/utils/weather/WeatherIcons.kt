package com.fenbevex.newsapps.utils.weather

import androidx.annotation.DrawableRes
import com.fenbevex.newsapps.R
import java.util.Locale

/**
 * The weather-condition icon for an icon URL or path, by its last segment without the extension:
 * "{base}/icons/partly-cloudy.png" and "daytime/partly-cloudy" are both "partly-cloudy".
 */
object WeatherIcons {
    private enum class Icon(@DrawableRes val resId: Int, val description: String, vararg val names: String) {
        SUNNY(R.drawable.ic_weather_sunny, "Sunny", "sunny", "clear", "hot"),
        PARTLY_CLOUDY(R.drawable.ic_weather_partly_cloudy, "Partly cloudy", "partly-cloudy", "mostly-sunny", "mostly-clear"),
        CLOUDY(R.drawable.ic_weather_cloudy, "Cloudy", "cloudy", "mostly-cloudy", "overcast", "fog", "haze"),
        RAIN(R.drawable.ic_weather_rain, "Rain", "rain", "showers", "drizzle"),
        STORM(R.drawable.ic_weather_storm, "Thunderstorms", "thunderstorm", "thunderstorms", "storm"),
        SNOW(R.drawable.ic_weather_snow, "Snow", "snow", "sleet", "flurries", "ice"),
    }

    private fun iconFromUrl(iconUrl: String): Icon {
        val name = iconUrl.substringAfterLast('/').substringBefore('.').lowercase(Locale.ROOT)
        return Icon.values().firstOrNull { name in it.names } ?: Icon.CLOUDY
    }

    @DrawableRes
    fun iconResIdFromUrl(iconUrl: String): Int = iconFromUrl(iconUrl).resId

    // Read out as the icon's description.
    fun iconTypeFromUrl(iconUrl: String): String = iconFromUrl(iconUrl).description
}
