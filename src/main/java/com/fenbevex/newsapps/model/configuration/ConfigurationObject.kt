package com.fenbevex.newsapps.model.configuration

import com.fenbevex.newsapps.dagger.DiComponentProvider
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration

// Base of the classes that read the configuration without being injected by anyone else.
open class ConfigurationObject {
    lateinit var configuration: NewsConfiguration

    init {
        DiComponentProvider.get().inject(this)
    }
}
