package com.fenbevex.newsapps.utils.feedback

import com.fenbevex.newsapps.dagger.DiComponentProvider
import com.fenbevex.newsapps.repository.weather.LocationRepository

// Feedback by e-mail, which names the user's weather location.
class EmailFeedback {
    lateinit var locationRepository: LocationRepository

    init {
        DiComponentProvider.get().inject(this)
    }
}
