/*
 * Supplies the user hub manager to Dagger, typed as IUserhubManager. Each get() resolves the user
 * hub service, the session repository, SharedPreferences and the NewsStore, and passes them in
 * that order to UserHubModule.providesNewUserHubManager. create wires the factory from the module
 * and its four providers; the static method runs the module call on values already resolved.
 */
package com.fenbevex.newsapps.dagger;

import android.content.SharedPreferences;

import com.fenbevex.newsapps.model.userhub.manager.IUserhubManager;
import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository;
import com.fenbevex.newsapps.service.userhub.UserhubService;
import com.fenbevex.newsapps.store.aggregate.NewsStore;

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
public final class UserHubModule_ProvidesNewUserHubManagerFactory implements Factory<IUserhubManager> {
  private final UserHubModule module;

  private final Provider<UserhubService> serviceProvider;

  private final Provider<UserhubSessionRepository> sessionRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  // The manager depends on the aggregate NewsStore, so building it also resolves that store's
  // dependencies.
  private final Provider<NewsStore> storeProvider;

  public UserHubModule_ProvidesNewUserHubManagerFactory(UserHubModule module, Provider<UserhubService> serviceProvider, Provider<UserhubSessionRepository> sessionRepositoryProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<NewsStore> storeProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.storeProvider = storeProvider;
  }

  // This factory builds a new manager on every get(); the @Singleton scope on the module method is
  // applied by the component around this factory, not here.
  @Override
  public IUserhubManager get() {
    return providesNewUserHubManager(module, serviceProvider.get(), sessionRepositoryProvider.get(), sharedPreferencesProvider.get(), storeProvider.get());
  }

  public static UserHubModule_ProvidesNewUserHubManagerFactory create(UserHubModule module, Provider<UserhubService> serviceProvider, Provider<UserhubSessionRepository> sessionRepositoryProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<NewsStore> storeProvider) {
    return new UserHubModule_ProvidesNewUserHubManagerFactory(module, serviceProvider, sessionRepositoryProvider, sharedPreferencesProvider, storeProvider);
  }

  public static IUserhubManager providesNewUserHubManager(UserHubModule instance, UserhubService service, UserhubSessionRepository sessionRepository, SharedPreferences sharedPreferences, NewsStore store) {
    // A null from the module method throws through checkNotNullFromProvides rather than being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.providesNewUserHubManager(service, sessionRepository, sharedPreferences, store));
  }
}
