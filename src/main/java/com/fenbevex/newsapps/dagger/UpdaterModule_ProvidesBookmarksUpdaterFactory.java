/*
 * Supplies a BookmarksUpdater to Dagger: get() resolves the Retrofit Gson service and the user hub
 * session repository and passes both to UpdaterModule.providesBookmarksUpdater. create builds the
 * factory from the module and the two providers; the static providesBookmarksUpdater performs the
 * call on values already resolved.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository;
import com.fenbevex.newsapps.service.gson.RetrofitGsonRetrofitService;
import com.fenbevex.newsapps.store.updater.bookmarks.BookmarksUpdater;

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
public final class UpdaterModule_ProvidesBookmarksUpdaterFactory implements Factory<BookmarksUpdater> {
  private final UpdaterModule module;

  private final Provider<RetrofitGsonRetrofitService> serviceProvider;

  // Bound as a @Singleton in UserHubModule, so within one component the updaters built here
  // receive the same session repository.
  private final Provider<UserhubSessionRepository> sessionRepositoryProvider;

  public UpdaterModule_ProvidesBookmarksUpdaterFactory(UpdaterModule module, Provider<RetrofitGsonRetrofitService> serviceProvider, Provider<UserhubSessionRepository> sessionRepositoryProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public BookmarksUpdater get() {
    // A new updater is built on every call, matching the unscoped @Provides method.
    return providesBookmarksUpdater(module, serviceProvider.get(), sessionRepositoryProvider.get());
  }

  public static UpdaterModule_ProvidesBookmarksUpdaterFactory create(UpdaterModule module, Provider<RetrofitGsonRetrofitService> serviceProvider, Provider<UserhubSessionRepository> sessionRepositoryProvider) {
    return new UpdaterModule_ProvidesBookmarksUpdaterFactory(module, serviceProvider, sessionRepositoryProvider);
  }

  public static BookmarksUpdater providesBookmarksUpdater(UpdaterModule instance, RetrofitGsonRetrofitService service, UserhubSessionRepository sessionRepository) {
    // A null from the module method throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.providesBookmarksUpdater(service, sessionRepository));
  }
}
