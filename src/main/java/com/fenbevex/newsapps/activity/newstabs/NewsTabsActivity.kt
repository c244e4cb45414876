/*
 * Runs the app's main screen: a Compose scaffold with a bottom bar whose tabs are backed by five
 * tab view holders, plus the splash screen, onboarding, what's-new screen and deep links. onCreate
 * restores saved state, builds every holder, picks the active one, starts data loading and sets
 * the splash content; onHideSplashScreen then chains onboarding and what's-new. navigate swaps
 * which holder is active, and each lifecycle callback is forwarded only to that holder. The
 * holders, currentRouteState and pendingDeepLinkPath are shared by these paths and survive
 * recreation through the bundle keys in SavedInstanceState.
 */
package com.fenbevex.newsapps.activity.newstabs

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.NavigatorProvider
import androidx.navigation.compose.DialogNavigator
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.google.gson.Gson
import com.parsely.parselyandroid.ParselyTracker
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity.SavedInstanceState.Companion.CURRENT_ROUTE
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity.SavedInstanceState.Companion.ONCE_UPDATE_CONFIG
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity.SavedInstanceState.Companion.OPENED_FROM_PUSH_CARRYOVER
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity.SavedInstanceState.Companion.PENDING_DEEP_LINK_PATH_KEY
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity.SavedInstanceState.Companion.SWITCHED_THEME_KEY
import com.fenbevex.newsapps.activity.onboarding.OnBoardingActivity
import com.fenbevex.newsapps.activity.whatsnew.WhatsNewActivity
import com.fenbevex.newsapps.application.NewsApplication
import com.fenbevex.newsapps.application.showError
import com.fenbevex.newsapps.dagger.DiComponentProvider
import com.fenbevex.newsapps.fragment.news.SegmentedNewsViewHolder
import com.fenbevex.newsapps.fragment.newstabs.ActiveTab
import com.fenbevex.newsapps.fragment.scoreboard.ScoreboardViewHolder
import com.fenbevex.newsapps.fragment.tools.ToolsTabViewHolder
import com.fenbevex.newsapps.fragment.video.WatchTabViewHolder
import com.fenbevex.newsapps.fragment.weather.SegmentedWeatherTabViewHolder
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.model.configuration.v3.WhatsNew
import com.fenbevex.newsapps.model.userhub.UserhubSession
import com.fenbevex.newsapps.utils.base.Utils
import com.fenbevex.newsapps.utils.configuration.NewsAppConfiguration
import com.fenbevex.newsapps.utils.configuration.remote.RemoteConfigurationManager
import com.fenbevex.newsapps.utils.weather.WeatherDeepLinkHelper
import com.fenbevex.newsapps.viewmodel.news.NewsViewModel
import com.fenbevex.newsapps.viewmodel.onboarding.OnboardingViewModel
import com.fenbevex.newsapps.viewmodel.video.WatchViewModel
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel
import com.fenbevex.newsapps.viewmodel.whatsnew.WhatsNewViewModel
import com.fenbevex.newsapps.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashSet

/**
 * Also acts as a remote-configuration listener, but only while registered, which is between
 * onResume and onPause.
 */
class NewsTabsActivity : BaseActivity(), RemoteConfigurationManager.Listener {

    /**
     * These view models are scoped to the activity and outlive recreation, which lets onCreate
     * skip reloading when news is already present.
     */
    private val storiesViewModel: NewsViewModel by viewModels()
    private val weatherViewModel: WeatherViewModel by viewModels()
    private val videoViewModel: WatchViewModel by viewModels()
    private val onboardingViewModel: OnboardingViewModel by viewModels()
    private val whatsNewViewModel: WhatsNewViewModel by viewModels()

    /**
     * Assigned in onCreate before any other callback reads them; onSaveInstanceState touches all
     * five, so none may be left unassigned.
     */
    internal lateinit var segmentedNewsViewHolder: SegmentedNewsViewHolder
    internal lateinit var watchTabViewHolder: WatchTabViewHolder
    internal lateinit var weatherViewHolder: SegmentedWeatherTabViewHolder
    internal lateinit var toolsTabViewHolder: ToolsTabViewHolder
    internal lateinit var scoreboardViewHolder: ScoreboardViewHolder

    /**
     * Filled by addUserSettingsListener and notified by onUserSettings; being a set, a listener
     * added twice is notified once.
     */
    val userSettingsListeners = HashSet<UserSettingsListener>()

    /**
     * Null when a restored route matches no tab, in which case every lifecycle forward is skipped.
     */
    private var activeTab: ActiveTab? = null

    /**
     * Stays null until NavHostScaffold composes; openDeepLink relies on that null to defer links.
     */
    private var navController: NavHostController? = null

    /**
     * Replaced each time ComposeNavGraphNavigator creates a graph destination.
     */
    private var navGraph: NavGraph? = null

    /**
     * Guards showOnboardingIfNeeded so onboarding is launched at most once per activity instance.
     */
    private var isOnboarding = false
    /**
     * True on a fresh start and restored from the bundle otherwise, so config and user-settings
     * refresh runs on the first resume only.
     */
    private var onceUpdateConfig = true
    /**
     * What's-new content kept while onboarding is on screen; onResume shows it later.
     */
    private var whatsNew: WhatsNew? = null
    private var onceWhatsNew = true

    /**
     * Restored from the bundle, read by loadData and showSplashScreen, then reset at the end of
     * onCreate.
     */
    var switchedDayNightMode = false
    private var pendingDeepLinkPath: String? = null
    /**
     * Null on a fresh start not from a push, true on a fresh start from one, and the saved value
     * after recreation.
     */
    private var openedFromPushCarryover: Boolean? = null

    /**
     * Compose state read by NavHostScaffold; while true the scaffold is not composed at all.
     */
    private val isShowingOnboardingState = mutableStateOf(false)
    private val bottomNavVisibleState = mutableStateOf(true)
    private val currentRouteState = mutableStateOf(NewsTab.HOME.title)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate and before any injected member such as
        // preferenceRepository is used below.
        DiComponentProvider.get().inject(this)
        lockOrientation()

        super.onCreate(savedInstanceState)

        ParselyTracker.sharedInstance(getConfiguration().stationDetails.parselySiteId, this)

        // Any launch intent carrying a data URI marks the app as opened from a push and keeps the
        // URI path until the nav host can open it.
        if (intent != null && intent.data != null) {
            (applicationContext as NewsApplication).openedFromPush = true
            pendingDeepLinkPath = intent.data!!.path!!
        }
        // A recreated instance takes the carryover from the bundle, so the push origin outlives
        // the application flag's meaning for this launch.
        if (savedInstanceState == null && (applicationContext as NewsApplication).openedFromPush) {
            openedFromPushCarryover = true
        } else if (savedInstanceState != null) {
            openedFromPushCarryover =
                savedInstanceState.getBoolean(OPENED_FROM_PUSH_CARRYOVER, false)
        }

        // Connection type is only logged here; the offline error is shown later, after the splash
        // or onboarding.
        val wifiConnected = Utils.isWifiConnection(this)
        val mobileConnected = Utils.isCellularConnection(this)
        if (wifiConnected) {
            Log.i("Network Connection", "Wifi")
        } else if (mobileConnected) {
            Log.i("Network Connection", "Cellular")
        } else {
            Log.i("Network Connection", "None")
        }

        // Runs before the bundle is read because it decides from savedInstanceState alone whether
        // to clear the stored UI modes.
        saveUIModeToPrefs(savedInstanceState)

        savedInstanceState?.let {
            switchedDayNightMode = it.getBoolean(SWITCHED_THEME_KEY, false)
            // A bundle without this key yields false, so a restored instance never refreshes
            // config again.
            onceUpdateConfig = it.getBoolean(ONCE_UPDATE_CONFIG, false)
            currentRouteState.value = it.getString(CURRENT_ROUTE, NewsTab.HOME.title)
        }

        // A recreated instance takes the saved path, even a null one, over the one just read from
        // the intent, so a link already handled is not opened again.
        if (savedInstanceState != null)
            pendingDeepLinkPath = savedInstanceState.getString(PENDING_DEEP_LINK_PATH_KEY, null)

        // Each holder restores its own entries from the same bundle this activity writes in
        // onSaveInstanceState.
        segmentedNewsViewHolder =
            SegmentedNewsViewHolder(this, storiesViewModel, weatherViewModel).apply {
                savedInstanceState?.let {
                    restoreInstanceState(it)
                }
            }

        watchTabViewHolder =
            WatchTabViewHolder(this).apply {
                savedInstanceState?.let {
                    restoreInstanceState(it)
                }
            }

        weatherViewHolder =
            SegmentedWeatherTabViewHolder(this).apply {
                savedInstanceState?.let {
                    restoreInstanceState(it)
                }
            }

        toolsTabViewHolder =
            ToolsTabViewHolder(this).apply {
                savedInstanceState?.let {
                    restoreInstanceState(it)
                }
            }

        scoreboardViewHolder =
            ScoreboardViewHolder(this).apply {
                savedInstanceState?.let {
                    restoreInstanceState(it)
                }
            }

        // A fresh start always begins on the news holder, matching the HOME default of
        // currentRouteState.
        if (savedInstanceState != null) {
            restoreActiveTab(currentRouteState.value)
        } else {
            activeTab = segmentedNewsViewHolder
        }

        // Preload news image
        Glide.with(applicationContext)
            .load(getConfiguration().stationDetails.defaultImage)
            .preload()

        // Preload watch tab image
        Glide.with(applicationContext).load(getConfiguration().stationDetails.watchMoreImage)
            .priority(Priority.IMMEDIATE).preload()

        // Data is loaded only while the view model has no news yet, so a recreated instance reuses
        // what it already holds.
        if (storiesViewModel.segmentNewsTabs3.value == null) loadData()

        // setContent is called here, so the whole UI, splash included, is installed by this call.
        showSplashScreen(savedInstanceState)

        // Cleared after loadData and showSplashScreen have read the restored value, so a later
        // save records false unless something sets it again.
        switchedDayNightMode = false

        Log.d("Switch Theme", "Did activity switch themes? (${Utils.isAfterThemeSwitch(preferenceRepository)})")
    }

    /**
     * Only stores the new path; it is opened by the onResume that follows.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.data != null) {
            pendingDeepLinkPath = intent.data!!.path!!
        }
    }

    /**
     * The third tab is Weather when no scoreboard URL is configured and Scoreboard otherwise; tabs
     * and icons are index-aligned lists, so both must change together.
     */
    @Composable
    fun NavHostScaffold() {
        // rememberNavController keeps the same controller across recompositions, and the field
        // exposes it to navigate and openDeepLink.
        navController = rememberNavController()

        val tabs: List<String> = if(getConfiguration().urls.scoreboard == null)
            listOf(NewsTab.HOME.title, NewsTab.WATCH.title, NewsTab.WEATHER.title, NewsTab.TOOLS.title)
        else
            listOf(NewsTab.HOME.title, NewsTab.WATCH.title, NewsTab.SCOREBOARD.title, NewsTab.TOOLS.title)
        val icons: List<Int> = if(getConfiguration().urls.scoreboard == null)
            listOf(R.drawable.ic_news_filled, R.drawable.ic_play_circle, R.drawable.ic_weather_filled, R.drawable.ic_settings)
        else
            listOf(R.drawable.ic_news_filled, R.drawable.ic_play_circle, R.drawable.ic_scoreboard_filled, R.drawable.ic_settings)

        if (!isShowingOnboardingState.value) {
            Scaffold(
                containerColor = colorResource(R.color.color_primary),
                bottomBar = { navHostBottomBar(bottomNavVisibleState, tabs, currentRouteState, icons) },
            ) { paddingValues ->
                NavHost(
                    modifier = Modifier.padding(paddingValues),
                    navController = navController!!,
                    startDestination = tabs.first(),
                    builder = navHostBuilder()
                )
            }
        }

        // remember keeps one listener instance so the later removal matches the one added.
        val navHostOnThemeChangedListener = remember { navHostThemeListener() }

        // Both effects are keyed on Unit: the listener is added on first composition and removed
        // when this composable leaves the composition.
        LaunchedEffect(Unit) {
            addThemePreferenceListener(navHostOnThemeChangedListener)
        }
        DisposableEffect(Unit) {
            onDispose { removeThemePreferenceListener(navHostOnThemeChangedListener) }
        }
        // Opens a link that was pending before the nav controller existed.
        LaunchedEffect(Unit) {
            pendingDeepLinkPath?.let { openDeepLink(it) }
        }
    }

    /**
     * Switching tabs hides the old holder, shows the new one and navigates; selecting the current
     * tab only scrolls it to the top. For example, on HOME, choosing WATCH hides the news holder,
     * shows the watch holder and navigates to the WATCH route, while choosing HOME again just
     * scrolls the news.
     */
    fun navigate(newsTab: NewsTab) {
        val previousRoute = currentRouteState.value
        if (currentRouteState.value != newsTab.title) {
            activeTab?.hide()
            activeTab = when (newsTab) {
                NewsTab.HOME -> segmentedNewsViewHolder
                NewsTab.WATCH -> watchTabViewHolder
                NewsTab.WEATHER -> weatherViewHolder
                NewsTab.TOOLS -> toolsTabViewHolder
                NewsTab.SCOREBOARD -> scoreboardViewHolder
            }
            activeTab?.show()
            // previousRoute was captured before currentRouteState changes below, so the callback
            // receives the route being left.
            navController?.navigate(newsTab.title, navigateCallback(previousRoute))
        } else {
            activeTab?.scrollToTop()
        }

        currentRouteState.value = newsTab.title
    }

    /**
     * Maps a route string to its tab; a string matching no tab title does nothing.
     */
    internal fun navigate(route: String) {
        var tab: NewsTab? = null
        when (route) {
            NewsTab.HOME.title -> tab = NewsTab.HOME
            NewsTab.WATCH.title -> tab = NewsTab.WATCH
            NewsTab.WEATHER.title -> tab = NewsTab.WEATHER
            NewsTab.TOOLS.title -> tab = NewsTab.TOOLS
            NewsTab.SCOREBOARD.title -> tab = NewsTab.SCOREBOARD
        }
        tab?.let { navigate(it) }
    }

    /**
     * This and the lifecycle overrides below forward each callback only to the active holder;
     * hidden holders receive none.
     */
    override fun onStart() {
        super.onStart()
        activeTab?.start()
    }

    override fun onResume() {
        super.onResume()

        // Runs once per fresh start; the flag is saved, so recreation does not repeat the refresh.
        if (onceUpdateConfig) {
            updateConfigs()
            updateUserSettings()
            onceUpdateConfig = false
        }

        // Shows what's-new deferred during onboarding; showWhatsNew itself refuses a second
        // showing.
        whatsNew?.let { showWhatsNew(it) }

        // If the configuration changed while this listener was unregistered, hasUpdated lets the
        // activity catch up right away.
        remoteConfiguration.addListener(this)
        if (remoteConfiguration.hasUpdated()) {
            onRemoteConfiguration(remoteConfiguration.remoteConfiguration)
        }

        (activeTab as? SegmentedNewsViewHolder)?.onUserSettings()

        activeTab?.resume()

        // Opens a link that arrived through onNewIntent or was restored from the bundle.
        pendingDeepLinkPath?.let { openDeepLink(it) }

        storyDeepLinker.showDeepLinkStory(this)
    }

    override fun onPause() {
        super.onPause()

        remoteConfiguration.removeListener(this)

        activeTab?.pause()
    }

    override fun onStop() {
        super.onStop()
        activeTab?.stop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        activeTab?.lowMemory()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        activeTab?.configurationChanged(newConfig)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The location request is granted if either of the first two results is granted; fewer
        // than two results count as denied.
        if (requestCode == SegmentedWeatherTabViewHolder.LOCATION_PERMISSION_REQUEST_CODE) {
            val isGrantedSystemPermission =
                (grantResults.isNotEmpty()
                        && grantResults.size >= 2
                        && (grantResults[0] == PERMISSION_GRANTED || grantResults[1] == PERMISSION_GRANTED))
            weatherViewModel.wasGrantedSystemPermission(isGrantedSystemPermission)
        }
    }

    /**
     * Holders write into the same bundle as the activity, so their keys must not collide with the
     * keys in SavedInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(PENDING_DEEP_LINK_PATH_KEY, pendingDeepLinkPath)
        outState.putBoolean(ONCE_UPDATE_CONFIG, onceUpdateConfig)
        outState.putBoolean(SWITCHED_THEME_KEY, switchedDayNightMode)
        outState.putBoolean(OPENED_FROM_PUSH_CARRYOVER, openedFromPushCarryover ?: false)
        outState.putString(CURRENT_ROUTE, currentRouteState.value)
        segmentedNewsViewHolder.saveInstanceState(outState)
        watchTabViewHolder.saveInstanceState(outState)
        weatherViewHolder.saveInstanceState(outState)
        toolsTabViewHolder.saveInstanceState(outState)
        scoreboardViewHolder.saveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Asked of the view model on every access, so it reflects onboarding finished since the last
     * check.
     */
    private val hasOnboarded
        get() = onboardingViewModel.hasOnboarded(this)

    /**
     * Only a user who has not onboarded and is not already onboarding gets the onboarding screen.
     */
    private fun showOnboardingIfNeeded() {
        if (!hasOnboarded && !isOnboarding) {
            isOnboarding = true
            showOnboarding()

            // Change state to prevent onboarding and what's new screen overlapping if needed
            isShowingOnboardingState.value = true
        }
    }

    /**
     * Right after a theme switch, data is reloaded without fetching; otherwise it is fetched.
     * Weather data is loaded only when no scoreboard URL is configured, the same case in which the
     * Weather tab exists.
     */
    private fun loadData() {
        Log.i("News Data", "Loading data")
        if (switchedDayNightMode) {
            if(getConfiguration().urls.scoreboard == null) {
                weatherViewModel.refreshData(fetch = false)
                weatherViewModel.fetchClosingsAndAlerts(false)
            }
            Log.d(
                "Fix Watch Tab Restore",
                "Load cached data"
            )
            videoViewModel.getVideoShelves(applicationContext, false)
            storiesViewModel.getNews(applicationContext, false)
        } else {
            if(getConfiguration().urls.scoreboard == null) {
                weatherViewModel.refreshData(applicationContext)
                weatherViewModel.fetchClosingsAndAlerts()
            }
            videoViewModel.getVideoShelves(applicationContext)
            storiesViewModel.getNews(applicationContext)
            val view = ImageView(this)
            Glide.with(this).load(NewsAppConfiguration.configuration.stationDetails.defaultImage).into(view)
        }
    }

    /**
     * A new value shows what's-new only when Utils.showWhatsNew allows it; while onboarding is
     * showing it is kept for onResume instead of overlapping.
     */
    private fun loadWhatsNew() {
        whatsNewViewModel.fetchWhatsNew()
        whatsNewViewModel.whatsNew.observe(this) { whatsNew: WhatsNew? ->
            if (Utils.showWhatsNew(this, configuration, whatsNew)) {
                isShowingOnboardingState.value?.let {
                    if (!it) {
                        showWhatsNew(whatsNew = whatsNew!!)
                    } else {
                        this.whatsNew = whatsNew
                    }
                }
            }
        }
    }

    /**
     * When onboarding returns, clearing isShowingOnboardingState lets NavHostScaffold compose the
     * scaffold, and the offline error is shown here for users who just onboarded.
     */
    private fun showOnboarding() {
        val onboardingIntent = Intent(this, OnBoardingActivity::class.java)

        launchIntent(onboardingIntent) { result: ActivityResult ->
            (this.application as NewsApplication).airshipReady?.airshipListener?.setActivity(this)

            isShowingOnboardingState.value = false

            if (!Utils.isWifiConnection(this) && !Utils.isCellularConnection(this)) {
                NewsApplication.get()
                    .showError(R.string.offline_error_msg)
            }
        }
    }

    /**
     * At most one showing per activity instance, since onceWhatsNew is not saved in the bundle;
     * the content is passed as JSON under the "json" extra.
     */
    private fun showWhatsNew(whatsNew: WhatsNew) {
        if (!onceWhatsNew) return

        val whatsNewIntent = Intent(this, WhatsNewActivity::class.java)

        whatsNewIntent.putExtra("json", Gson().toJson(whatsNew))
        launchIntent(whatsNewIntent) { result: ActivityResult ->
            (findViewById<View>(R.id.frame_layout_content_container) as? LinearLayout)?.visibility =
                View.VISIBLE
        }

        onceWhatsNew = false;
    }

    /**
     * The update runs on the main dispatcher in its own scope rather than in lifecycleScope.
     */
    private fun updateConfigs() {
        CoroutineScope(Dispatchers.Main).launch {
            configUpdateService.updateConfig()
        }
    }

    fun addUserSettingsListener(listener: UserSettingsListener) {
        userSettingsListeners.add(listener)
    }

    /**
     * On a refreshed session the settings listeners are notified; a failure is ignored.
     */
    private fun updateUserSettings() {
        lifecycleScope.launch {
            userhubManager.refreshTokenForCurrentSession({ session: UserhubSession ->
                notifyUserSettings(
                    this@NewsTabsActivity,
                    session
                )
            }, { _ -> })
        }
    }

    fun onUserSettings() {
        userSettingsListeners.forEach { it.onUserSettings() }
    }

    /**
     * && binds tighter than ||, so the splash needs the config flag plus either a fresh non-push
     * start or a theme switch not caused by a push. For example, a launcher start has no bundle,
     * no push flag and a null carryover, so the splash shows; a deep-link start sets
     * openedFromPush and a true carryover, so neither branch holds.
     */
    private fun showSplashScreen(savedInstanceState: Bundle?) {
        val splashEnabled =
            configuration.splashScreen.enabled && (savedInstanceState == null && !(applicationContext as NewsApplication).openedFromPush && openedFromPushCarryover != true || Utils.isAfterThemeSwitch(
                preferenceRepository
            ) && openedFromPushCarryover != true && !switchedDayNightMode)

        setContent {
            splashContent(splashEnabled)
        }
    }

    /**
     * Runs once the splash is done; users who already onboarded get the offline error and
     * deep-link story here, while others get the offline error when onboarding returns.
     */
    internal fun onHideSplashScreen() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.color_primary_alt)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.color_primary)

        showOnboardingIfNeeded()
        loadWhatsNew()

        if (hasOnboarded) {
            if (!Utils.isWifiConnection(this) && !Utils.isCellularConnection(this)) {
                NewsApplication.get().showError(R.string.offline_error_msg)
            }
            storyDeepLinker.showDeepLinkStory(this)
        }
    }

    /**
     * Only non-tablets are locked to portrait; tablets keep free rotation.
     */
    private fun lockOrientation() {
        if (!isTablet)
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun setBottomNavigationVisible(visible: Boolean) {
        bottomNavVisibleState.value = visible
    }

    /**
     * A null path is ignored; otherwise the link is either deferred or handled and cleared.
     */
    fun openDeepLink(deepLinkPath: String?) {
        deepLinkPath ?: return

        if (navController == null) {
            // The nav host is not composed yet; wait off the main thread, then retry
            lifecycleScope.launch {
                withContext(Dispatchers.Default) {
                    deepLinkWait()
                }
                openDeepLink(deepLinkPath)
            }
        } else {
            // drop(1) drops the leading slash, e.g. "/radar" becomes "radar"; an empty path stays
            // empty. Paths that match no case still clear the pending link below.
            when (deepLinkPath.drop(1)) {
                "media" -> navigate(NewsTab.WATCH)
                "settings" -> navigate(NewsTab.TOOLS)
                "radar" -> {
                    WeatherDeepLinkHelper.deeplinkType = WeatherDeepLinkHelper.Type.RADAR
                    if (activeTab != weatherViewHolder) navigate(NewsTab.WEATHER) else weatherViewHolder.processDeepLink()
                }

                "closings" -> {
                    WeatherDeepLinkHelper.deeplinkType =
                        WeatherDeepLinkHelper.Type.CLOSINGS
                    if (activeTab != weatherViewHolder) navigate(NewsTab.WEATHER) else weatherViewHolder.processDeepLink()
                }

                "weather" -> {
                    WeatherDeepLinkHelper.deeplinkType = WeatherDeepLinkHelper.Type.WEATHER
                    if (activeTab != weatherViewHolder) navigate(NewsTab.WEATHER) else weatherViewHolder.processDeepLink()
                }

                "weatheralerts" -> {
                    WeatherDeepLinkHelper.deeplinkType =
                        WeatherDeepLinkHelper.Type.WEATHER_ALERTS
                    if (activeTab != weatherViewHolder) navigate(NewsTab.WEATHER) else weatherViewHolder.processDeepLink()
                }
            }
            pendingDeepLinkPath = null
        }
    }

    /**
     * A route matching no tab leaves activeTab null.
     */
    private fun restoreActiveTab(route: String) {
        activeTab = when (route) {
            NewsTab.HOME.title -> segmentedNewsViewHolder
            NewsTab.WATCH.title -> watchTabViewHolder
            NewsTab.WEATHER.title -> weatherViewHolder
            NewsTab.TOOLS.title -> toolsTabViewHolder
            NewsTab.SCOREBOARD.title -> scoreboardViewHolder
            else -> null
        }
    }

    /**
     * Compares the UI mode saved at the previous start with the current one. On a fresh start all
     * three keys are cleared, so last_ui_mode reads -1 and nothing is flagged. If a recreated
     * instance follows a switch from light (0x10) to night (0x20), last_ui_mode becomes 0x10,
     * ui_mode becomes 0x20, and once_override_watch_tab_restore is set.
     */
    private fun saveUIModeToPrefs(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            preferenceRepository.clearPreference("last_ui_mode")
            preferenceRepository.clearPreference("ui_mode")
            preferenceRepository.clearPreference("once_override_watch_tab_restore")
        }

        // get value from last session start and save to preferences
        if (preferenceRepository.hasPreference("ui_mode")) {
            preferenceRepository.setPreference(
                "last_ui_mode", preferenceRepository.getIntPreference(
                    "ui_mode", 0
                )
            )
        }
        // set current value and save to preferences
        val currentUiMode =
            this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        preferenceRepository.setPreference("ui_mode", currentUiMode)

        // detect a last ui mode setting that is not current, indicating interruption of normal activity lifecycle,
        // and indicate need to reset next tab restore override
        val lastUiMode = preferenceRepository.getIntPreference("last_ui_mode", -1)
        val afterCurrentMode = preferenceRepository.getIntPreference(
            "ui_mode", 0
        )
        if (lastUiMode != -1 && lastUiMode != afterCurrentMode) {
            preferenceRepository.setPreference("once_override_watch_tab_restore", true)
        }
    }

    /**
     * The news URL feeds the first segment and mostRecent the second; each one that changed is
     * repointed and refetched from the network.
     */
    override fun onRemoteConfiguration(remoteConfiguration: NewsConfiguration) {
        if (this.remoteConfiguration.isUpdated(remoteConfiguration.urls::news.name)) {
            storiesViewModel.updateSegmentFeedLink(
                storiesViewModel.firstFeedTitle,
                remoteConfiguration.urls.news
            )
            storiesViewModel.getSegmentStories(
                applicationContext,
                storiesViewModel.firstFeedTitle,
                fetch = true
            )
        }
        if (this.remoteConfiguration.isUpdated(remoteConfiguration.urls::mostRecent.name)) {
            storiesViewModel.updateSegmentFeedLink(
                storiesViewModel.secondFeedTitle,
                remoteConfiguration.urls.mostRecent
            )
            storiesViewModel.getSegmentStories(
                applicationContext,
                storiesViewModel.secondFeedTitle,
                fetch = true
            )
        }
    }

    /**
     * Registers the graph, Compose and dialog navigators on a new controller, the graph one being
     * the subclass below.
     */
    @SuppressLint("RestrictedApi")
    private fun createNavController(context: Context): NavHostController {
        return NavHostController(context).apply {
            navigatorProvider.addNavigator(ComposeNavGraphNavigator(navigatorProvider))
            navigatorProvider.addNavigator(ComposeNavigator())
            navigatorProvider.addNavigator(DialogNavigator())
        }
    }

    /**
     * Uses the same "navigation" name as the default graph navigator, so registering it on a
     * provider replaces that navigator.
     */
    @Navigator.Name("navigation")
    inner class ComposeNavGraphNavigator(navigatorProvider: NavigatorProvider) :
        NavGraphNavigator(navigatorProvider) {
        /**
         * Also stores the created graph in the activity's navGraph field.
         */
        override fun createDestination(): NavGraph {
            navGraph = ComposeNavGraph(this)
            return navGraph!!
        }

        /**
         * Carries optional transition lambdas for the graph; all start null.
         */
        inner class ComposeNavGraph(navGraphNavigator: Navigator<out NavGraph>) :
            NavGraph(navGraphNavigator) {
            internal var enterTransition:
                    ((AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?))? =
                null
            internal var exitTransition:
                    ((AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?))? =
                null
            internal var popEnterTransition:
                    ((AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?))? =
                null
            internal var popExitTransition:
                    ((AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?))? =
                null
        }
    }

    /**
     * Bundle keys used by both onCreate and onSaveInstanceState.
     */
    class SavedInstanceState {
        companion object {
            const val PENDING_DEEP_LINK_PATH_KEY = "pending_deep_link"
            const val ONCE_UPDATE_CONFIG = "once_update_config"
            const val SWITCHED_THEME_KEY = "switched_day_night_mode"
            const val OPENED_FROM_PUSH_CARRYOVER = "opened_from_push_carryover"
            const val CURRENT_ROUTE = "current_nav_route"
        }
    }

    /**
     * Notified by onUserSettings for each listener added through addUserSettingsListener.
     */
    interface UserSettingsListener {
        fun onUserSettings()
    }
}
