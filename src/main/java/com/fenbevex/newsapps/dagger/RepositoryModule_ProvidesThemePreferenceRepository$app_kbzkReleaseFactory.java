/*
 * Builds a ThemePreferenceRepository for Dagger from SharedPreferences by calling
 * RepositoryModule's provider method. get resolves the SharedPreferences through its Provider and
 * passes it along with the module to the static method. That method null-checks the module's
 * result, so a broken module binding fails at injection time rather than later at first use.
 */
package com.fenbevex.newsapps.dagger;

import android.content.SharedPreferences;

import com.fenbevex.newsapps.repository.preferences.theme.ThemePreferenceRepository;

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
public final class RepositoryModule_ProvidesThemePreferenceRepository$app_kbzkReleaseFactory implements Factory<ThemePreferenceRepository> {
  private final RepositoryModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RepositoryModule_ProvidesThemePreferenceRepository$app_kbzkReleaseFactory(
      RepositoryModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ThemePreferenceRepository get() {
    // The preferences are fetched at the moment get is called, not when the factory is built. A
    // provider that is not yet able to supply them only fails when the repository is requested.
    return providesThemePreferenceRepository$app_kbzkRelease(module, sharedPreferencesProvider.get());
  }

  public static RepositoryModule_ProvidesThemePreferenceRepository$app_kbzkReleaseFactory create(
      RepositoryModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RepositoryModule_ProvidesThemePreferenceRepository$app_kbzkReleaseFactory(module, sharedPreferencesProvider);
  }

  public static ThemePreferenceRepository providesThemePreferenceRepository$app_kbzkRelease(
      RepositoryModule instance, SharedPreferences sharedPreferences) {
    // A null from the module method throws NullPointerException here. A non-null repository is
    // returned exactly as the module built it.
    return Preconditions.checkNotNullFromProvides(instance.providesThemePreferenceRepository$app_kbzkRelease(sharedPreferences));
  }
}
