package com.fenbevex.newsapps.model.configuration.v3

/**
 * The ad configuration: per platform, the ad unit of its display ads. The display ad unit may hold
 * REPLACE_CATEGORY, which an ad slot replaces with its screen's category. No ad configuration is
 * served to this app, so the display ad unit is empty and ad slots use the configuration's full ad
 * unit id.
 */
object AdConfigProvider {
    private val adConfig = AdConfig()

    @JvmStatic
    fun get(): AdConfig = adConfig
}

data class AdConfig(var platform: AdPlatforms = AdPlatforms())

data class AdPlatforms(var androidAds: PlatformAds = PlatformAds())

data class PlatformAds(var display: DisplayAds = DisplayAds())

data class DisplayAds(var adUnit: String = "")
