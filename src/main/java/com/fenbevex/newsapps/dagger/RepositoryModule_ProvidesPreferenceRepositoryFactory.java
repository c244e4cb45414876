/*
 * Feeds RepositoryModule.providesPreferenceRepository into the dependency graph: get() resolves a
 * SharedPreferences, and the module wraps it in a PreferenceRepository. The factory keeps no
 * instance, so consumers share one repository only because of the singleton scope on the module
 * method.
 */
package com.fenbevex.newsapps.dagger;

import android.content.SharedPreferences;

import com.fenbevex.newsapps.repository.preferences.PreferenceRepository;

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
public final class RepositoryModule_ProvidesPreferenceRepositoryFactory implements Factory<PreferenceRepository> {
  private final RepositoryModule module;

  // The same SharedPreferences binding also feeds ThemePreferenceRepository in RepositoryModule.
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RepositoryModule_ProvidesPreferenceRepositoryFactory(RepositoryModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public PreferenceRepository get() {
    return providesPreferenceRepository(module, sharedPreferencesProvider.get());
  }

  public static RepositoryModule_ProvidesPreferenceRepositoryFactory create(RepositoryModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RepositoryModule_ProvidesPreferenceRepositoryFactory(module, sharedPreferencesProvider);
  }

  public static PreferenceRepository providesPreferenceRepository(RepositoryModule instance, SharedPreferences sharedPreferences) {
    // A null from the module is turned into a NullPointerException here, before any consumer sees
    // it.
    return Preconditions.checkNotNullFromProvides(instance.providesPreferenceRepository(sharedPreferences));
  }
}
