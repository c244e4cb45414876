/*
 * Hands the module's v3 Urls object to the graph. get() goes through the static provideUrls3,
 * which calls ApplicationModule on every request, and create() is how a component builds this
 * factory.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.configuration.v3.Urls;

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
public final class ApplicationModule_ProvideUrls3Factory implements Factory<Urls> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideUrls3Factory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Urls get() {
    return provideUrls3(module);
  }

  public static ApplicationModule_ProvideUrls3Factory create(ApplicationModule module) {
    return new ApplicationModule_ProvideUrls3Factory(module);
  }

  public static Urls provideUrls3(ApplicationModule instance) {
    // The binding is not declared nullable, so a null Urls from the module raises
    // NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideUrls3());
  }
}
