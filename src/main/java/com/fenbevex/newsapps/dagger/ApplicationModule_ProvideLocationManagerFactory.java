/*
 * Supplies an Android LocationManager to the dependency graph by asking ApplicationModule for one
 * each time get() runs. Both get() and the static provideLocationManager end in the same module
 * call, so the null check lives in one place.
 */
package com.fenbevex.newsapps.dagger;

import android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class ApplicationModule_ProvideLocationManagerFactory implements Factory<LocationManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideLocationManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public LocationManager get() {
    return provideLocationManager(module);
  }

  public static ApplicationModule_ProvideLocationManagerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideLocationManagerFactory(module);
  }

  public static LocationManager provideLocationManager(ApplicationModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so the
    // failure shows here rather than where the LocationManager is later used.
    return Preconditions.checkNotNullFromProvides(instance.provideLocationManager());
  }
}
