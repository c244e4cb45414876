package com.fenbevex.newsapps.utils.configuration

import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration

// The configuration in use, for code that isn't injected; set when ApplicationModule reads it.
object NewsAppConfiguration {
    lateinit var configuration: NewsConfiguration
}
