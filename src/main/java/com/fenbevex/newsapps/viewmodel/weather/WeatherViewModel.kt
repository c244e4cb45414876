/*
 * Holds the state behind a weather screen (conditions and forecasts, organization closings,
 * weather alerts and the chosen location), each published as LiveData for the UI to observe.
 * Fetches run in viewModelScope, and the internal success and error callbacks store results and
 * clear the loading and refreshing flags. A location comes either from a searched or picked
 * Address, accepted only as a US postal code and stored in the location repository, or from the
 * address update service, which this view model joins after a dialog and permission sequence.
 * Closings and alerts are copied into private backing lists, so the filter calls can narrow the
 * published lists.
 */
package com.fenbevex.newsapps.viewmodel.weather

import android.content.Context
import android.location.Address
import android.util.Log
import androidx.compose.foundation.pager.PagerState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Priority
import com.fenbevex.newsapps.model.analytics.AnalyticData
import com.fenbevex.newsapps.model.closings.Organization
import com.fenbevex.newsapps.model.closings.OrganizationClosing
import com.fenbevex.newsapps.model.news.v3.ImageSize
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.model.weather.DailyForecast
import com.fenbevex.newsapps.model.weather.HourlyForecast
import com.fenbevex.newsapps.model.weather.Weather
import com.fenbevex.newsapps.model.weather.WeatherLocation
import com.fenbevex.newsapps.model.weather.WeatherResults
import com.fenbevex.newsapps.model.weather.alerts.WeatherAlert
import com.fenbevex.newsapps.service.weather.AddressUpdateService
import com.fenbevex.newsapps.utils.base.Utils
import com.fenbevex.newsapps.utils.base.preloadImage
import com.fenbevex.newsapps.utils.weather.LocationPermissionHandler
import com.fenbevex.newsapps.view.article.ArticleWebviewLoader
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel
import java.util.LinkedList
import kotlin.math.abs
import kotlinx.coroutines.launch

class WeatherViewModel : BaseViewModel(), AddressUpdateService.AddressServiceEventListener {

    /**
     * Holder for a pager's PagerState, kept by the view model; null until a caller stores one.
     */
    class SaveState {
        var pagerState: PagerState? = null
    }

    /**
     * True only while a system permission request started by startAddressUpdates is pending; it
     * stops that method from subscribing in the same pass.
     */
    private var requestingLocationPermission: Boolean = false
    private var locationPermissionHandler: LocationPermissionHandler? = null
    private var lastLocation: WeatherLocation? = null
    val weatherLocation = MutableLiveData<WeatherLocation?>()
    val weatherData = MutableLiveData<Weather?>()
    val closingsData = MutableLiveData<List<OrganizationClosing>>()
    val filteredClosingsData = MutableLiveData<List<OrganizationClosing>?>()
    /**
     * Backing list that filterClosings searches; it is replaced on each successful fetch, real or
     * test.
     */
    private val closings = LinkedList<OrganizationClosing>()
    val alertsData = MutableLiveData<List<WeatherAlert>>()
    var filteredAlertsData = MutableLiveData<List<WeatherAlert>?>()
    private val alerts = LinkedList<WeatherAlert>()
    var articleWebviewLoader: ArticleWebviewLoader? = null
    private var closingsIsEmpty: Boolean? = null
    private var weatherAlertsIsEmpty: Boolean? = null
    val locationResults = MutableLiveData<List<Address>?>()
    var isCurrentLocation = MutableLiveData<Boolean>()
    var isLocationLoading = MutableLiveData<Boolean>()
    var isCustomAddress = MutableLiveData<Boolean>()
    var isUpdatingAddress = MutableLiveData<Boolean>()
    val toolbarWeatherInfo = MutableLiveData<Pair<String, String>?>()
    val refreshing = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Exception?>(null)
    /**
     * Lets onRefreshDataSuccess set dontRefreshOnAddressUpdateOnce only on the first success of
     * this view model's life.
     */
    private var isFirstRefreshSuccess: Boolean = true
    /**
     * When true, updatedToAddress skips exactly one refresh and resets the flag. This avoids
     * reloading weather that the first refresh already fetched for the current location.
     */
    private var dontRefreshOnAddressUpdateOnce = false
    /**
     * Coordinates mapped to postal codes, consulted by addPostalCode when an address carries a
     * country but no postal code.
     */
    private val whiteList: Map<Pair<Double, Double>, String> = mapOf(
        Pair(39.739235799999996, -104.99025100000001) to "80202",
        Pair(32.715738, -117.1610838) to "92101",
        Pair(36.1539816, -95.99277500000001) to "74103",
        Pair(27.763383, -82.5436722) to "33602"
    )
    val saveState = SaveState()

    /**
     * When set, fetchAlerts publishes testAlertsData instead of launching a fetch; testClosings
     * does the same for closings.
     */
    private var testAlerts = false

    private var testClosings = false


    /**
     * Placeholder weather for a loading shimmer. IntRange(0, 9) is inclusive, so it holds 10
     * hourly and 10 daily entries with fixed values.
     */
    fun shimmerData(): Weather {
        val weather = Weather()
        val results = WeatherResults()
        weather.results = results
        results.currentConditions.temp = "75"
        results.currentConditions.apparentTemp = "60"
        results.currentConditions.wx = "Sunny"
        weather.weatherStory = NewsItem3()
        IntRange(0, 9).forEach { _ ->
            results.hourlyForecast.add(HourlyForecast().apply {
                temp = "75"
                pop = "0"
                time = "12:00 PM"
            })
        }

        IntRange(0, 9).forEach { _ ->
            results.dailyForecast.add(DailyForecast().apply {
                low = "50"
                high = "80"
                dayOfWeek = "Monday"
                wx = "Sunny"
                pop = "0"
            })
        }
        return weather
    }

    /**
     * Launches refreshDataInScope on viewModelScope and passes this view model. Context is
     * optional and only reaches image preloading. fetch and manualRefresh are forwarded unchanged.
     */
    fun refreshData(context: Context? = null, fetch: Boolean = true, manualRefresh: Boolean = false) {
        viewModelScope.launch {
            refreshDataInScope(fetch, manualRefresh, this@WeatherViewModel, context)
        }
    }

    // Pull to refresh, under the names the segment lists call it.
    fun refresh() = refreshData(manualRefresh = true)

    fun onRefreshAction() = refresh()

    fun forceRefreshFeed() = refresh()

    /**
     * Publishes a successful load. The toolbar gets a pair of (temp, icon), and the error is
     * cleared. On the first success, the one-time skip of the next address update is set only when
     * current location is in use.
     */
    internal fun onRefreshDataSuccess(context: Context? = null, location: WeatherLocation, data: Weather) {

        isCurrentLocation.value = weatherService.isUsingCurrentLocation()
        weatherLocation.value = location
        isLocationLoading.value = false
        isCustomAddress.value = location.isCustomAddress()
        weatherData.value = data
        toolbarWeatherInfo.value = Pair(data.currentConditions.temp, data.currentConditions.icon)
        if (isFirstRefreshSuccess) {
            dontRefreshOnAddressUpdateOnce = weatherService.isUsingCurrentLocation()
            isFirstRefreshSuccess = false
        }
        error.value = null
        refreshing.value = false
        loading.value = false

        // Preloading needs a Context, so a refresh started without one publishes data but preloads
        // no images.
        context?.let { safeContext ->
            preloadWeatherStoryImages(safeContext, data)
        }
    }

    /**
     * Warms the image cache at low priority: first the story's image at the tablet or large phone
     * thumbnail size, then the lead image of the lead item that minOrNull picks, if that image has
     * a URL.
     */
    private fun preloadWeatherStoryImages(context: Context, data: Weather) {
        data.weatherStory?.let { leadStory ->
            val imageSize = if (Utils.isTablet(context)) {
                ImageSize.TABLET_THUMBNAIL
            } else {
                ImageSize.PHONE_THUMBNAIL_LARGE
            }

            // preload lead story
            context.preloadImage(leadStory.imageUrl(imageSize), Priority.LOW)

            leadStory.leadItems.minOrNull()?.let { childLeadStory ->
                childLeadStory.leadImageUrl()?.let { url ->
                    context.preloadImage(url, Priority.LOW)
                }
            }

        }
    }

    /**
     * Shows a fixed error message and stops all spinners. The earlier weatherData is left as it
     * was.
     */
    internal fun onRefreshDataError() {
        error.value = Exception("There was an error loading the weather feed")
        isLocationLoading.value = false
        refreshing.value = false
        loading.value = false
    }

    private var isRequestingLocation = false

    /**
     * Drops the query if a search is still running. viewModelScope dispatches on Main.immediate,
     * so the flag is set before launch returns. A second call in the same frame is therefore
     * ignored. A null result leaves the earlier locationResults in place.
     */
    fun searchForLocationAddress(query: String) {
        if (isRequestingLocation) {
            return
        }

        viewModelScope.launch {
            isRequestingLocation = true
            weatherService.fetch(query)?.let { address ->
                locationResults.value = listOf(address)
            }
            isRequestingLocation = false
        }
    }

    /**
     * Sets an empty list rather than null, so observers see a cleared search.
     */
    fun clearLocationResults() {
        locationResults.value = emptyList()
    }

    /**
     * Fills in a postal code when the address lies within 0.01 degrees of a whitelist key in both
     * latitude and longitude. For example, 39.745, -104.985 differs from the first key by about
     * 0.0058 and 0.0053, so the address gets "80202" and the method returns true. It mutates the
     * passed Address.
     */
    private fun addPostalCode(address: Address): Boolean {
        whiteList.keys.forEach { key ->
            if (abs(address.latitude - key.first) < 0.01 && abs(address.longitude - key.second) < 0.01) {
                address.postalCode = whiteList[key]!!
                return true
            }
        }

        return false
    }

    /**
     * Chooses how to get a postal code. A complete address is used as is. An address with a
     * country code but no postal code tries the whitelist. Any other address is reverse-looked-up
     * by its coordinates through weatherService.fetch. A null address or an empty lookup does
     * nothing.
     */
    fun setCurrentLocationFromAddress(address: Address?) {
        address?.let {
            when {
                address.postalCode != null && address.countryCode != null -> {
                    setCurrentLocationFromZipCode(address)
                }
                address.countryCode != null && addPostalCode(address) -> {
                    setCurrentLocationFromZipCode(address)
                }
                else -> {
                    viewModelScope.launch {
                        weatherService.fetch(address.latitude, address.longitude)?.let { foundAddress ->
                            setCurrentLocationFromZipCode(foundAddress)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only US addresses whose postal code matches postalCodeRegex are stored and refreshed;
     * anything else is ignored without feedback.
     */
    private fun setCurrentLocationFromZipCode(address: Address) {
        if (address.postalCode != null &&
            address.postalCode.matches(postalCodeRegex) &&
            address.countryCode != null &&
            address.countryCode == "US"
        ) {
            locationRepository.setLatestLocation(address, false)
            refreshData()
        }
    }

    /**
     * The preference is read before it is written, so only the very first call sees false and
     * starts updates without a system request. Later calls start updates only if current location
     * was already on.
     */
    fun askAboutCurrentLocation(handler: LocationPermissionHandler) {
        locationPermissionHandler = handler

        // set this and grab old value so next time this setting is
        // accurate
        val alreadyAskedLocation = prefsRepository.getBooleanPreference("asked_current_location", false)
        prefsRepository.setPreference("asked_current_location", true)

        /**
         * if current location update service was active last time the app ran
         * start it again
         */
        if (weatherService.isUsingCurrentLocation() || !alreadyAskedLocation) {
            startAddressUpdates(true)
        }
    }

    /**
     * Resets the service before flipping the saved setting, so the new mode starts from a fresh
     * service state.
     */
    fun toggleCurrentLocation() {
        addressUpdateService.reset()
        useCurrentLocation(!weatherService.isUsingCurrentLocation())
    }

    /**
     * Current-location use is switched off only if the UI currently shows it. The station location
     * is then restored and weather reloaded.
     */
    fun restoreStationLocation() {
        if (isCurrentLocation.value == true) {
            locationRepository.setUsingCurrentLocation(false)
        }
        locationRepository.restoreStationLocation()
        refreshData()
    }

    /**
     * Result of the system permission prompt. A grant runs startAddressUpdates again, now with
     * permission. A denial stops updates and refreshes.
     */
    fun wasGrantedSystemPermission(hasSystemPermission: Boolean) {
        useCurrentLocation(hasSystemPermission)
    }

    /**
     * Marks the dialog as seen before asking the handler for the system permission, so the next
     * startAddressUpdates pass no longer shows the dialog.
     */
    fun acceptedLocationPermissions() {
        requestingLocationPermission = false
        setSeenLocationDialog(true)
        locationPermissionHandler?.requestLocationPermission()
    }

    fun deniedLocationPermissions() {
        requestingLocationPermission = false
        setSeenLocationDialog(true)
    }

    /**
     * Turning on starts updates and allows a system request. Turning off also refreshes, so
     * weather reverts to the saved location. Either way an opt-in or opt-out event is logged under
     * the Weather category.
     */
    private fun useCurrentLocation(useCurrentLocationServices: Boolean) {
        if (useCurrentLocationServices) {
            startAddressUpdates(false)
        } else {
            stopAddressUpdates()
            refreshData()
        }

        logOptIn(useCurrentLocationServices)
    }

    private fun logOptIn(useCurrentLocationServices: Boolean) {
        val label = if (!useCurrentLocationServices) {
            "Location Opt-out"
        } else {
            "Location Opt-in"
        }

        analyticsService.logEvent(
            AnalyticData().apply {
                category = "Weather"
                action = label
            }
        )
    }

    private fun hasSeenLocationDialog(): Boolean {
        return sharedPrefs.getBoolean("seen_location_dialog", false)
    }

    private fun setSeenLocationDialog(seen: Boolean) {
        sharedPrefs.edit().putBoolean("seen_location_dialog", seen).apply()
    }

    /**
     * Runs in three guarded steps. An unseen dialog is shown, and nothing else happens this pass.
     * A missing permission with the dialog seen triggers a system request unless skipSystemRequest
     * is set. Only when the dialog is seen, no request is pending and no permission is needed does
     * it subscribe and start updates. postValue is used, so the flags reach observers
     * asynchronously.
     */
    private fun startAddressUpdates(skipSystemRequest: Boolean) {
        requestingLocationPermission = false

        if (!hasSeenLocationDialog()) {
            locationPermissionHandler?.showLocationDialog()
        }

        var needsLocationPermission = locationPermissionHandler?.needsLocationPermission() == true

        if (needsLocationPermission && hasSeenLocationDialog() && !skipSystemRequest) {
            requestingLocationPermission = true
            locationPermissionHandler?.requestLocationPermission()
        }

        if (hasSeenLocationDialog() && !requestingLocationPermission && !needsLocationPermission) {

            // The listener check keeps repeated starts from registering this view model twice.
            if (!addressUpdateService.containsListener(this)) {
                addressUpdateService.addListener(this)
            }

            weatherService.setUsingCurrentLocation(true)
            addressUpdateService.startUpdates()

            isUpdatingAddress.postValue(true)
            isLocationLoading.postValue(true)
            isCurrentLocation.postValue(true)
            requestingLocationPermission = false
        }

    }

    /**
     * Clears the saved setting first, so updatedToAddress ignores any update that arrives before
     * removal.
     */
    private fun stopAddressUpdates() {
        weatherService.setUsingCurrentLocation(false)
        addressUpdateService.removeListener(this)
        addressUpdateService.stopUpdates()
        isUpdatingAddress.postValue(false)
    }

    override fun onCleared() {
        // Removing the listener keeps the service from calling back into a cleared ViewModel. The
        // saved current-location setting stays, so the next start resumes the updates.
        addressUpdateService.removeListener(this)
        addressUpdateService.stopUpdates()
        super.onCleared()
    }

    override fun started(service: AddressUpdateService) {
    }

    override fun stopped(service: AddressUpdateService) {
    }

    /**
     * Example: a start with current location on gets a first success that sets the skip flag. The
     * first address update clears the flag without refreshing, and later updates each refresh
     * while current location is in use.
     */
    override fun updatedToAddress(service: AddressUpdateService, address: Address) {
        isUpdatingAddress.postValue(false)

        if (!dontRefreshOnAddressUpdateOnce) {
            if (weatherService.isUsingCurrentLocation()) {
                refreshData()
            }
        } else {
            dontRefreshOnAddressUpdateOnce = false
        }
    }

    /**
     * Resets both emptiness flags to null, meaning unknown, before starting both fetches, which
     * run independently.
     */
    fun fetchClosingsAndAlerts(fetch: Boolean = true) {
        closingsIsEmpty = null
        weatherAlertsIsEmpty = null
        fetchClosings(fetch)
        fetchAlerts(fetch)
    }

    fun fetchClosings(fetch: Boolean = true) {
        if (testClosings) {
            fetchTestClosings()
        } else {
            fetchRealClosings(fetch)
        }
    }

    /**
     * Launches fetchRealClosingsInScope with this view model; fetch is passed through.
     */
    private fun fetchRealClosings(fetch: Boolean) {
        viewModelScope.launch {
            fetchRealClosingsInScope(fetch, this@WeatherViewModel)
        }
    }

    /**
     * Inactive organizations are dropped. Both LiveData values get a copy of the backing list, so
     * observers see each new fetch; a blank filter restores exactly this set.
     */
    internal fun onFetchRealClosingsSuccess(fetchedClosings: List<OrganizationClosing>) {
        closings.clear()
        closings.addAll(fetchedClosings.filter { org -> org.orgIsActive })
        closingsData.value = closings.toList()
        filteredClosingsData.value = closings.toList()
        refreshing.value = false
    }

    /**
     * Each testClosingsData key becomes an organization name and its value the message. Both
     * LiveData receive the same list instance, and the backing list gets a copy.
     */
    private fun fetchTestClosings() {
        val newClosings = LinkedList<OrganizationClosing>()

        testClosingsData.keys.forEach { key ->
            val message = testClosingsData[key]!!
            newClosings.add(OrganizationClosing().withOrg(Organization().withName(key)).withMessage(message))
        }

        closings.clear()
        closings.addAll(newClosings)

        closingsData.value = newClosings
        filteredClosingsData.value = newClosings
    }

    /**
     * Case-insensitive substring match on the organization name, so "oak" keeps "Oakdale Library".
     * A blank query publishes the backing list itself.
     */
    fun filterClosings(queryString: String) {
        if (queryString.isBlank()) {
            filteredClosingsData.value = closings
        } else {
            val newClosings = LinkedList<OrganizationClosing>()

            closings.forEach { closing ->
                if (closing.organization.name.contains(queryString, true)) {
                    newClosings.add(closing)
                }
            }

            filteredClosingsData.value = newClosings
        }
    }

    fun fetchAlerts(fetch: Boolean = true) {
        if (testAlerts) {
            fetchTestAlerts()
        } else {
            fetchRealAlerts(fetch)
        }
    }

    private fun fetchTestAlerts() {
        alertsData.value = testAlertsData
        filteredAlertsData.value = testAlertsData
        alerts.clear()
        alerts.addAll(testAlertsData)
    }

    private fun fetchRealAlerts(fetch: Boolean) {
        viewModelScope.launch {
            fetchRealAlertsInScope(fetch, this@WeatherViewModel)
        }
    }

    /**
     * Both LiveData receive the fetched list instance, while the backing list keeps its own copy
     * for filterAlerts.
     */
    internal fun onFetchRealAlertsSuccess(fetchedAlerts: List<WeatherAlert>) {
        Log.i("Weather alerts", fetchedAlerts.toString())
        alertsData.value = fetchedAlerts
        filteredAlertsData.value = fetchedAlerts
        alerts.clear()
        alerts.addAll(fetchedAlerts)
        refreshing.value = false
    }

    /**
     * Matches the query case-insensitively within subscribableArea.saTitle. A blank query
     * publishes the backing list itself.
     */
    fun filterAlerts(queryString: String) {
        if (queryString.isBlank()) {
            filteredAlertsData.value = alerts
        } else {
            val newAlerts = LinkedList<WeatherAlert>()

            alerts.forEach { alert ->
                if (alert.subscribableArea.saTitle.contains(queryString, true)) {
                    newAlerts.add(alert)
                }
            }

            filteredAlertsData.value = newAlerts
        }
    }
}
