/*
 * Dagger's members injector for TextSizeSettings: injectMembers takes one SharedPreferences from
 * the provider per call and stores it in the lateinit field through injectSharedPreferences.
 */
package com.fenbevex.newsapps.utils.article;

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
public final class TextSizeSettings_MembersInjector implements MembersInjector<TextSizeSettings> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public TextSizeSettings_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  // Does the same as the constructor, but hands callers the MembersInjector interface type.
  public static MembersInjector<TextSizeSettings> create(Provider<SharedPreferences> sharedPreferencesProvider) {
    return new TextSizeSettings_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(TextSizeSettings instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(TextSizeSettings instance, SharedPreferences sharedPreferences) {
    // The field must be set before currentMultiplier or increaseMultiplier reads it; reading an
    // unset lateinit property throws UninitializedPropertyAccessException.
    instance.sharedPreferences = sharedPreferences;
  }
}
