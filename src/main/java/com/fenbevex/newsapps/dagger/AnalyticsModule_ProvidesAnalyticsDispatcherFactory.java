/*
 * Gives Analytics from AnalyticsModule. Each get() takes an AnalyticsManager from its provider and
 * passes it to the module's providesAnalyticsDispatcher. The factory caches nothing, so each get()
 * builds a new Analytics. A null from the module throws through checkNotNullFromProvides.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.analytics.manager.Analytics;
import com.fenbevex.newsapps.repository.analytics.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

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
public final class AnalyticsModule_ProvidesAnalyticsDispatcherFactory implements Factory<Analytics> {
  private final AnalyticsModule module;

  // Asked for a manager on each get().
  private final Provider<AnalyticsManager> managerProvider;

  public AnalyticsModule_ProvidesAnalyticsDispatcherFactory(AnalyticsModule module, Provider<AnalyticsManager> managerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
  }

  @Override
  public Analytics get() {
    // Resolves the manager first, then calls the static method below.
    return providesAnalyticsDispatcher(module, managerProvider.get());
  }

  public static AnalyticsModule_ProvidesAnalyticsDispatcherFactory create(AnalyticsModule module, Provider<AnalyticsManager> managerProvider) {
    return new AnalyticsModule_ProvidesAnalyticsDispatcherFactory(module, managerProvider);
  }

  // Static so a caller holding the module and a manager can get an Analytics without a factory
  // object.
  public static Analytics providesAnalyticsDispatcher(AnalyticsModule instance, AnalyticsManager manager) {
    return Preconditions.checkNotNullFromProvides(instance.providesAnalyticsDispatcher(manager));
  }
}
