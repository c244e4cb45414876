/*
 * Supplies AuthTokens by calling ApplicationModule.providesAuthTokens through a static helper that
 * rejects null. No result is cached here, so each get() returns whatever the module returns on
 * that call.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.configuration.v3.AuthTokens;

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
public final class ApplicationModule_ProvidesAuthTokensFactory implements Factory<AuthTokens> {
  // Only a reference is kept, so every get() asks this same module instance and sees any state it
  // holds.
  private final ApplicationModule module;

  public ApplicationModule_ProvidesAuthTokensFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AuthTokens get() {
    return providesAuthTokens(module);
  }

  public static ApplicationModule_ProvidesAuthTokensFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidesAuthTokensFactory(module);
  }

  public static AuthTokens providesAuthTokens(ApplicationModule instance) {
    // A null result throws NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.providesAuthTokens());
  }
}
