/*
 * Fills the three lateinit fields of an AirshipReceiverListener, which are its push settings,
 * analytics and story deep linker, with values taken from three providers. Each injectMembers call
 * asks every provider for one value and writes it straight into the matching field. It must run
 * before onPushOpened, which reads analytics and storyDeepLinker and would throw on an
 * uninitialized lateinit field.
 */
package com.fenbevex.newsapps.model.airship;

import com.fenbevex.newsapps.model.analytics.manager.Analytics;
import com.fenbevex.newsapps.model.configuration.v3.Push;
import com.fenbevex.newsapps.utils.deeplink.StoryDeepLinker;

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
public final class AirshipReceiverListener_MembersInjector implements MembersInjector<AirshipReceiverListener> {
  private final Provider<Push> pushProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<StoryDeepLinker> storyDeepLinkerProvider;

  public AirshipReceiverListener_MembersInjector(Provider<Push> pushProvider,
      Provider<Analytics> analyticsProvider,
      Provider<StoryDeepLinker> storyDeepLinkerProvider) {
    this.pushProvider = pushProvider;
    this.analyticsProvider = analyticsProvider;
    this.storyDeepLinkerProvider = storyDeepLinkerProvider;
  }

  public static MembersInjector<AirshipReceiverListener> create(Provider<Push> pushProvider,
      Provider<Analytics> analyticsProvider,
      Provider<StoryDeepLinker> storyDeepLinkerProvider) {
    return new AirshipReceiverListener_MembersInjector(pushProvider, analyticsProvider, storyDeepLinkerProvider);
  }

  @Override
  public void injectMembers(AirshipReceiverListener instance) {
    // Each provider is asked once per call, in this order, so every injected listener gets
    // whatever its provider hands out at that moment.
    injectPush(instance, pushProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectStoryDeepLinker(instance, storyDeepLinkerProvider.get());
  }

  // Kotlin exposes a lateinit property's backing field with its setter's visibility, so these
  // helpers assign the field directly and can inject a single value without the providers.
  public static void injectPush(AirshipReceiverListener instance, Push push) {
    instance.push = push;
  }

  public static void injectAnalytics(AirshipReceiverListener instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectStoryDeepLinker(AirshipReceiverListener instance, StoryDeepLinker storyDeepLinker) {
    instance.storyDeepLinker = storyDeepLinker;
  }
}
