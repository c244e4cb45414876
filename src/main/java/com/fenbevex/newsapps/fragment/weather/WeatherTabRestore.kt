package com.fenbevex.newsapps.fragment.weather

// The saved scroll position of the weather tab's page tabIndex, applied once by that page's list.
class WeatherTabRestore(
    val tabIndex: Int = 0,
    var scrollItemIndex: Int = 0,
    var scrollItemOffset: Int = 0,
    var doneRestoring: Boolean = false,
)
