package com.fenbevex.newsapps.utils.feedback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.fenbevex.newsapps.dagger.DiComponentProvider
import com.fenbevex.newsapps.repository.weather.LocationRepository
import com.fenbevex.newsapps.utils.base.Utils
import com.fenbevex.newsapps.utils.configuration.NewsAppConfiguration

// Feedback by e-mail to the station, naming the app's version and the user's weather location.
class EmailFeedback {
    lateinit var locationRepository: LocationRepository

    init {
        DiComponentProvider.get().inject(this)
    }

    fun sendFeedback(activity: Activity) {
        val station = NewsAppConfiguration.configuration.stationDetails
        val body = "\n\n--\nApp version: ${Utils.versionNumber()}\nLocation: ${locationRepository.latestLocation.cityState}\n"
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + station.feedbackEmail))
            .putExtra(Intent.EXTRA_SUBJECT, "${station.brandName} app feedback")
            .putExtra(Intent.EXTRA_TEXT, body)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
