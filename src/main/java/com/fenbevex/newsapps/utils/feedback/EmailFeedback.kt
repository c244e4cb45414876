package com.fenbevex.newsapps.utils.feedback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.fenbevex.newsapps.BuildConfig
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.dagger.DiComponentProvider
import com.fenbevex.newsapps.repository.weather.LocationRepository

// Feedback by e-mail, which names the user's weather location.
class EmailFeedback {
    lateinit var locationRepository: LocationRepository

    init {
        DiComponentProvider.get().inject(this)
    }

    // Opens a mail app with a message whose foot names the app version, the device and the
    // weather location, for the user to write above.
    fun send(activity: Activity, brandName: String) {
        val location = locationRepository.latestLocation
        val details = "\n\n---\n${brandName} ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})\n" +
                "Android ${Build.VERSION.RELEASE}, ${Build.MANUFACTURER} ${Build.MODEL}\n" +
                "Weather location: ${location.displayName}"
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject, brandName))
            .putExtra(Intent.EXTRA_TEXT, details)
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.tools_send_feedback)))
    }
}
