package com.fenbevex.newsapps.model.configuration

import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import javax.inject.Inject

/**
 * Base of classes that read the app's configuration. The configuration is injected when the object
 * is made, so subclasses can read it in their property initializers.
 */
open class ConfigurationObject {
    @Inject
    lateinit var configuration: NewsConfiguration
}
