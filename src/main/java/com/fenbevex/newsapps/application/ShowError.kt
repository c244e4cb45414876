package com.fenbevex.newsapps.application

import android.util.Log
import android.widget.Toast
import androidx.annotation.StringRes

// Tells the user of a failure in a short message.
fun NewsApplication.showError(@StringRes messageId: Int) = showError(getString(messageId))

fun NewsApplication.showError(message: String, e: Throwable) {
    Log.e("NewsApplication", message, e)
    showError(message)
}

private fun NewsApplication.showError(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()
