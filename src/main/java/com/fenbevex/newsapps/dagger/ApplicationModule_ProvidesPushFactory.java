/*
 * Supplies the v3 Push object by calling ApplicationModule.providesPush on each get() and
 * null-checking the result.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.configuration.v3.Push;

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
public final class ApplicationModule_ProvidesPushFactory implements Factory<Push> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesPushFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Push get() {
    // Delegates to the static method, so direct static callers and get() callers share the same
    // null check.
    return providesPush(module);
  }

  public static ApplicationModule_ProvidesPushFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidesPushFactory(module);
  }

  public static Push providesPush(ApplicationModule instance) {
    // A null Push from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesPush());
  }
}
