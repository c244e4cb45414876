/*
 * Hosts the weather story as an article page in Compose, building an ArticleViewHolder once
 * weather data arrives and passing visibility, lifecycle and configuration events on to it. The
 * composable shows a shimmer until the view model holds a weather story, then reuses or creates
 * the shared web view loader and registers this class as the video playback listener. onVisible
 * adds and removes the lifecycle observer and the configuration listener, so pause, resume and
 * rotation reach the article only while the page is shown. Fullscreen video callbacks flip the
 * shared fullscreen and pager-scroll states.
 */
package com.fenbevex.newsapps.fragment.weather

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity
import com.fenbevex.newsapps.fragment.article.ArticleViewHolder
import com.fenbevex.newsapps.model.analytics.WatchTimeAnalytics
import com.fenbevex.newsapps.model.video.NewsVideoPlayerDestroyer
import com.fenbevex.newsapps.utils.base.timer
import com.fenbevex.newsapps.view.article.ArticleShimmerView
import com.fenbevex.newsapps.view.article.ArticleWebviewLoader
import com.fenbevex.newsapps.view.weather.SegmentedWeatherViewState
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class WeatherForecastViewHolder(
    val activity: BaseActivity,
    val viewModel: WeatherViewModel,
    private val pagerScrollEnabledState: MutableState<Boolean>,
    private val fullscreenState: MutableState<Boolean>
) : ArticleViewHolder.VideoPlaybackListener,
    BaseActivity.ConfigurationChangedListener,
        DefaultLifecycleObserver {

    /**
     * Set on each composition once the story has loaded and null before then, so every forwarding
     * call uses safe calls.
     */
    private var articleViewHolder: ArticleViewHolder? = null

    /**
     * Showing resumes watch tracking, the article and lifecycle observation; hiding pauses them in
     * the reverse order and then logs watch time.
     */
    fun onVisible(visible: Boolean, fromNewsTab: Boolean) {

        if (visible) {
            articleViewHolder?.featuredAssetViewHolder?.videoPlaybackViewHolder?.watchResume(true)
            articleViewHolder?.setWeatherStoryBackground(false)
            articleViewHolder?.resume()

            // Observing only while visible keeps a hidden page from being resumed by onResume.
            activity.lifecycle.addObserver(this)
        } else {
            articleViewHolder?.featuredAssetViewHolder?.videoPlaybackViewHolder?.watchPause()
            articleViewHolder?.pause()
            articleViewHolder?.setWeatherStoryBackground(true)

            activity.lifecycle.removeObserver(this)
            WatchTimeAnalytics.logWatchTime()
        }

        // Only NewsTabsActivity offers configuration listeners, so under other BaseActivity hosts
        // rotation is not forwarded here.
        if (visible) {
            if (activity is NewsTabsActivity) {
                activity.addConfigurationChangedListener(this)
            }
        } else {
            if (activity is NewsTabsActivity) {
                activity.removeConfigurationChangedListener(this)
            }
        }

    }

    override fun onVideoEnterFullscreen() {
        // Lock the pager shortly after the video goes fullscreen
        activity.lifecycleScope.launch {
            // The pager lock is applied 100 ms later, while the fullscreen flag is set at once, and
            // only if fullscreen has not been left in the meantime.
            timer(100L, TimeUnit.MILLISECONDS) {
                if (fullscreenState.value) pagerScrollEnabledState.value = false
            }
        }

        fullscreenState.value = true
    }

    override fun onVideoExitFullscreen() {
        // Scrolling comes back at once; a lock still pending from entering fullscreen is skipped
        // because fullscreenState is false when its timer fires.
        pagerScrollEnabledState.value = true

        fullscreenState.value = false
    }

    @Composable
    fun WeatherForecastContainerView(
        viewState: SegmentedWeatherViewState,
        videoPlayerDestroyer: NewsVideoPlayerDestroyer,
        scrollToTopState: MutableState<Boolean>
    ) {
        // Takes the activity from the composition context rather than the constructor.
        val activity = LocalContext.current as BaseActivity

        val weatherDataState = viewModel.weatherData.observeAsState(null)
        // Returning early here means weatherStory is non-null for the !! uses below.
        if (weatherDataState.value?.weatherStory == null) {
            ArticleShimmerView(viewState.landscapeState)
            return
        }

        // The loader is stored on the view model so it outlives this composition; re-entering the
        // page reuses it instead of loading the story again.
        val articleWebviewLoader = remember {
            if (viewModel.articleWebviewLoader == null) {
                val loader = ArticleWebviewLoader(
                    activity = activity,
                    articleStories = listOf(weatherDataState.value!!.weatherStory!!)
                )
                viewModel.articleWebviewLoader = loader
                loader
            } else {
                viewModel.articleWebviewLoader!!
            }
        }

        // Built once per composition and shared with viewState, which holds the same instance
        // until disposal.
        val articleViewHolder = remember {
            ArticleViewHolder.viewHolderForWeatherStory(
                activity,
                weatherDataState.value!!.weatherStory!!,
                articleWebviewLoader,
                videoPlayerDestroyer)
                .also {
                    it.registerVideoPlaybackListener(this)
                    viewState.forecastArticleViewHolder = it
                }
        }
        // Reassigned on every recomposition so the forwarding methods reach the holder currently
        // on screen.
        this@WeatherForecastViewHolder.articleViewHolder = articleViewHolder

        articleViewHolder.ArticleViewContainer()

        var scrollToTop by scrollToTopState

        // Keyed on the flag: setting it to true restarts the effect, which scrolls and resets it
        // to false, so a later true fires again.
        LaunchedEffect(scrollToTop) {
            if (scrollToTop) {
                articleViewHolder.scrollToTop()
                scrollToTop = false
            }
        }

        // The Unit key means cleanup runs only when the view leaves composition, clearing
        // viewState's reference and destroying the video player.
        DisposableEffect(Unit) {
            onDispose {
                viewState.forecastArticleViewHolder = null
                videoPlayerDestroyer.destroy()
            }
        }
    }
    /**
     * Reached only while visible, since onVisible registers and removes this listener.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        articleViewHolder?.configurationChanged(newConfig)
    }

    override fun onPause(owner: LifecycleOwner) {
        articleViewHolder?.pause()
    }

    override fun onResume(owner: LifecycleOwner) {
        articleViewHolder?.resume()
    }
}
