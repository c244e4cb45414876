/*
 * Provides Analytics to the graph by building an AnalyticsManager over AnalyticsService and
 * wrapping it. Both are @Singleton, so each component holds one of each.
 */
package com.fenbevex.newsapps.dagger

import com.fenbevex.newsapps.model.analytics.manager.Analytics
import com.fenbevex.newsapps.repository.analytics.AnalyticsManager
import com.fenbevex.newsapps.service.analytics.AnalyticsService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AnalyticsModule {
    @Provides
    @Singleton
    internal fun providesAnalyticsManager(service: AnalyticsService) = AnalyticsManager(service)

    @Provides
    @Singleton
    fun providesAnalyticsDispatcher(manager: AnalyticsManager) = Analytics(manager)
}
