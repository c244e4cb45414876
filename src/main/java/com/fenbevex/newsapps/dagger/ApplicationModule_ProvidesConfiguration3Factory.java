/*
 * Supplies the v3 NewsConfiguration by calling ApplicationModule.providesConfiguration3 and
 * null-checking the result. Other factories here take a Provider of this same type, such as the
 * remote configuration manager factory.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration;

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
public final class ApplicationModule_ProvidesConfiguration3Factory implements Factory<NewsConfiguration> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesConfiguration3Factory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public NewsConfiguration get() {
    // Nothing is stored between calls, so whether two get() calls yield one NewsConfiguration
    // depends only on what the module returns.
    return providesConfiguration3(module);
  }

  public static ApplicationModule_ProvidesConfiguration3Factory create(ApplicationModule module) {
    return new ApplicationModule_ProvidesConfiguration3Factory(module);
  }

  public static NewsConfiguration providesConfiguration3(ApplicationModule instance) {
    // A null configuration throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesConfiguration3());
  }
}
