package com.fenbevex.newsapps.service.ads

import android.content.Context

// The device's advertising id service.
class AdIdService(private val context: Context)
