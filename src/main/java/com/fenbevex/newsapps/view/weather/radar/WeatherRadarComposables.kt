package com.fenbevex.newsapps.view.weather.radar

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import com.fenbevex.newsapps.model.weather.WeatherLocation
import com.fenbevex.newsapps.model.weather.map.WSIMapLifecycleDelegate
import wsimap.WSIMapView

/**
 * The weather map centred on the location, following the lifecycle of the screen it is on.
 * onMapAdded gets the map's lifecycle delegate when the map is added, and null when it leaves.
 */
@Composable
fun WeatherRadarMapView(
    location: WeatherLocation,
    modifier: Modifier = Modifier.fillMaxSize(),
    onMapAdded: ((WSIMapLifecycleDelegate?) -> Unit)? = null
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val delegate = remember { WSIMapLifecycleDelegate(WSIMapView(context)) }
    AndroidView(
        modifier = modifier,
        factory = { delegate.mapView },
        update = { it.setLocation(location.displayName, location.latitude, location.longitude) }
    )
    DisposableEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(delegate)
        onMapAdded?.invoke(delegate)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(delegate)
            delegate.mapView.onDestroy()
            onMapAdded?.invoke(null)
        }
    }
}
