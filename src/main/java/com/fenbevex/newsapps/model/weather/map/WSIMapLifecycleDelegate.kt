package com.fenbevex.newsapps.model.weather.map

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import wsimap.WSIMapView

// Passes the activity's lifecycle on to a weather map view.
class WSIMapLifecycleDelegate(val mapView: WSIMapView) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) = mapView.onResume()

    override fun onPause(owner: LifecycleOwner) = mapView.onPause()

    override fun onDestroy(owner: LifecycleOwner) = mapView.onDestroy()
}
