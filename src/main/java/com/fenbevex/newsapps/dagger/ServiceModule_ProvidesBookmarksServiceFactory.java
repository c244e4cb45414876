/*
 * Assembles a BookmarksService from five dependencies, a NetworkModule.BookmarksServiceUrls, a
 * BookmarksUpdater, an IUserhubManager, the NewsStore and the UserhubSessionRepository, through
 * ServiceModule.providesBookmarksService. The factory keeps only the module and one provider per
 * dependency; get() draws a value from each provider in parameter order, hands them over and keeps
 * nothing between calls. Callers that already hold the values can call the static
 * providesBookmarksService directly.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.userhub.manager.IUserhubManager;
import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository;
import com.fenbevex.newsapps.service.bookmarks.BookmarksService;
import com.fenbevex.newsapps.store.aggregate.NewsStore;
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
public final class ServiceModule_ProvidesBookmarksServiceFactory implements Factory<BookmarksService> {
  private final ServiceModule module;

  private final Provider<NetworkModule.BookmarksServiceUrls> serviceUrlsProvider;

  private final Provider<BookmarksUpdater> updaterProvider;

  private final Provider<IUserhubManager> userhubManagerProvider;

  private final Provider<NewsStore> storeProvider;

  private final Provider<UserhubSessionRepository> sessionRepositoryProvider;

  // Stores the six arguments as given; none is checked for null here, so a null provider only
  // fails when get() dereferences it.
  public ServiceModule_ProvidesBookmarksServiceFactory(ServiceModule module, Provider<NetworkModule.BookmarksServiceUrls> serviceUrlsProvider, Provider<BookmarksUpdater> updaterProvider, Provider<IUserhubManager> userhubManagerProvider, Provider<NewsStore> storeProvider, Provider<UserhubSessionRepository> sessionRepositoryProvider) {
    this.module = module;
    this.serviceUrlsProvider = serviceUrlsProvider;
    this.updaterProvider = updaterProvider;
    this.userhubManagerProvider = userhubManagerProvider;
    this.storeProvider = storeProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public BookmarksService get() {
    // Five provider lookups happen on every call, in the order serviceUrls, updater,
    // userhubManager, store, sessionRepository.
    return providesBookmarksService(module, serviceUrlsProvider.get(), updaterProvider.get(), userhubManagerProvider.get(), storeProvider.get(), sessionRepositoryProvider.get());
  }

  public static ServiceModule_ProvidesBookmarksServiceFactory create(ServiceModule module, Provider<NetworkModule.BookmarksServiceUrls> serviceUrlsProvider, Provider<BookmarksUpdater> updaterProvider, Provider<IUserhubManager> userhubManagerProvider, Provider<NewsStore> storeProvider, Provider<UserhubSessionRepository> sessionRepositoryProvider) {
    // Equivalent to calling the constructor; offered as a static entry point.
    return new ServiceModule_ProvidesBookmarksServiceFactory(module, serviceUrlsProvider, updaterProvider, userhubManagerProvider, storeProvider, sessionRepositoryProvider);
  }

  public static BookmarksService providesBookmarksService(ServiceModule instance, NetworkModule.BookmarksServiceUrls serviceUrls, BookmarksUpdater updater, IUserhubManager userhubManager, NewsStore store, UserhubSessionRepository sessionRepository) {
    // The module's result is returned as is unless null, in which case checkNotNullFromProvides
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesBookmarksService(serviceUrls, updater, userhubManager, store, sessionRepository));
  }
}
