package com.fenbevex.newsapps.service.outbrain

import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration

// Outbrain recommendations for a story.
class OutbrainService(private val configuration: NewsConfiguration)
