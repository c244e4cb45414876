package com.fenbevex.newsapps.activity.base

import android.content.Context
import android.content.res.Configuration

// True when the app is drawn in its light colours (the device is not in night mode).
fun isLightMode(context: Context): Boolean =
    context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES
