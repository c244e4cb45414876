/*
 * Dagger's members injector for PreferencesBase: each injectMembers call takes one
 * SharedPreferences from the provider and assigns it to the lateinit field.
 */
package com.fenbevex.newsapps.utils.base;

import android.content.SharedPreferences;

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
public final class PreferencesBase_MembersInjector implements MembersInjector<PreferencesBase> {
  // Kept, not resolved, at construction; the provider is asked only when injectMembers runs.
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PreferencesBase_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<PreferencesBase> create(Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PreferencesBase_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(PreferencesBase instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  // Takes a PreferencesBase, so a subclass instance gets its field set too; until then any read of
  // sharedPreferences throws UninitializedPropertyAccessException.
  public static void injectSharedPreferences(PreferencesBase instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
