package com.fenbevex.newsapps.service.configuration

import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.service.retrofit.RetrofitGsonService

// The ads' configuration service; the app's ads read the configuration's ad unit.
class AdConfigService(private val service: RetrofitGsonService, private val configuration: NewsConfiguration)
