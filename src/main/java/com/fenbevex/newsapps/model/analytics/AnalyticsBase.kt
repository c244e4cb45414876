package com.fenbevex.newsapps.model.analytics

import com.fenbevex.newsapps.dagger.DiComponentProvider
import com.fenbevex.newsapps.model.analytics.manager.Analytics

// Base of the analytics helpers that aren't injected by anyone else.
open class AnalyticsBase {
    lateinit var analytics: Analytics

    init {
        DiComponentProvider.get().inject(this)
    }
}
