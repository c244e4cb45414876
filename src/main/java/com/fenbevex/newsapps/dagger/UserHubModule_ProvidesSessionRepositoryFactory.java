/*
 * Supplies the user hub session repository to Dagger: get() takes SharedPreferences from its
 * provider and passes it to UserHubModule.providesSessionRepository. create builds the factory;
 * the static method makes the module call for a preferences instance already in hand.
 */
package com.fenbevex.newsapps.dagger;

import android.content.SharedPreferences;

import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository;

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
public final class UserHubModule_ProvidesSessionRepositoryFactory implements Factory<UserhubSessionRepository> {
  private final UserHubModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UserHubModule_ProvidesSessionRepositoryFactory(UserHubModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public UserhubSessionRepository get() {
    // Creates a new repository per call; the @Singleton scope on the module method is applied by
    // the component wrapping this factory.
    return providesSessionRepository(module, sharedPreferencesProvider.get());
  }

  public static UserHubModule_ProvidesSessionRepositoryFactory create(UserHubModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UserHubModule_ProvidesSessionRepositoryFactory(module, sharedPreferencesProvider);
  }

  public static UserhubSessionRepository providesSessionRepository(UserHubModule instance, SharedPreferences sharedPreferences) {
    // A null from the module method throws here.
    return Preconditions.checkNotNullFromProvides(instance.providesSessionRepository(sharedPreferences));
  }
}
