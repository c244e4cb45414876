/*
 * Sets the analytics field of an AnalyticsBase, the base of helpers such as WatchTimeAnalytics,
 * taking one value from the provider on each injectMembers call.
 */
package com.fenbevex.newsapps.model.analytics;

import com.fenbevex.newsapps.model.analytics.manager.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class AnalyticsBase_MembersInjector implements MembersInjector<AnalyticsBase> {
  private final Provider<Analytics> analyticsProvider;

  public AnalyticsBase_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<AnalyticsBase> create(Provider<Analytics> analyticsProvider) {
    return new AnalyticsBase_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(AnalyticsBase instance) {
    // Must happen before a subclass reads analytics; otherwise WatchTimeAnalytics.logWatchTime
    // throws on the uninitialized lateinit field.
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(AnalyticsBase instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
