/*
 * Supplies the StoryDeepLinker from ApplicationModule.providesNewsDeepLinker. Every get() calls
 * the module anew through the static helper, and the helper throws if the module returns null.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.utils.deeplink.StoryDeepLinker;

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
public final class ApplicationModule_ProvidesNewsDeepLinkerFactory implements Factory<StoryDeepLinker> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesNewsDeepLinkerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public StoryDeepLinker get() {
    // The factory adds no caching. Repeated calls give one instance only if the module itself
    // returns one.
    return providesNewsDeepLinker(module);
  }

  public static ApplicationModule_ProvidesNewsDeepLinkerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidesNewsDeepLinkerFactory(module);
  }

  public static StoryDeepLinker providesNewsDeepLinker(ApplicationModule instance) {
    // Dagger's checkNotNullFromProvides turns a null linker into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesNewsDeepLinker());
  }
}
