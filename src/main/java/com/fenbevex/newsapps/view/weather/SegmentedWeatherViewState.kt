/*
 * Groups the Compose state shared by the segmented weather view with two nullable references that
 * start unset. The activity is used only to seed landscapeState from isLandscape() at construction
 * and is not kept. scrollToTopToggleState starts null rather than false.
 */
package com.fenbevex.newsapps.view.weather

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.fragment.article.ArticleViewHolder
import com.fenbevex.newsapps.model.weather.map.WSIMapLifecycleDelegate

/**
 * Holds the shared state of the segmented weather view.
 */
class SegmentedWeatherViewState(
    activity: BaseActivity,
    var scrollToTopToggleState: MutableState<Boolean?> = mutableStateOf(null),
    var isFullscreenState: MutableState<Boolean> = mutableStateOf(false),
    var landscapeState: MutableState<Boolean> = mutableStateOf(activity.isLandscape()),
) {
    /**
     * Plain var rather than Compose state, so assigning it does not trigger recomposition.
     */
    var mapLifecycleDelegate: WSIMapLifecycleDelegate? = null
    var forecastArticleViewHolder: ArticleViewHolder? = null
}
