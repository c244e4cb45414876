/*
 * Dagger's members injector for NewsItemActionFactory: it holds one provider per lateinit field
 * and, on each injectMembers call, asks all four once and assigns the results through the matching
 * static inject methods.
 */
package com.fenbevex.newsapps.utils.newsitem;

import com.fenbevex.newsapps.model.analytics.manager.Analytics;
import com.fenbevex.newsapps.model.userhub.manager.IUserhubManager;
import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository;
import com.fenbevex.newsapps.service.bookmarks.BookmarksService;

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
public final class NewsItemActionFactory_MembersInjector implements MembersInjector<NewsItemActionFactory> {
  // The four providers are only stored at construction; none is asked until injectMembers runs.
  private final Provider<IUserhubManager> userHubManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<BookmarksService> bookmarksServiceProvider;

  private final Provider<UserhubSessionRepository> sessionRepositoryProvider;

  public NewsItemActionFactory_MembersInjector(Provider<IUserhubManager> userHubManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<BookmarksService> bookmarksServiceProvider,
      Provider<UserhubSessionRepository> sessionRepositoryProvider) {
    this.userHubManagerProvider = userHubManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.bookmarksServiceProvider = bookmarksServiceProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  // Takes the providers in constructor order; as the four types all differ, a mix-up is a compile
  // error.
  public static MembersInjector<NewsItemActionFactory> create(Provider<IUserhubManager> userHubManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<BookmarksService> bookmarksServiceProvider,
      Provider<UserhubSessionRepository> sessionRepositoryProvider) {
    return new NewsItemActionFactory_MembersInjector(userHubManagerProvider, analyticsProvider, bookmarksServiceProvider, sessionRepositoryProvider);
  }

  // Fields are set in the order userHubManager, analytics, bookmarksService, sessionRepository; if
  // a provider throws, the fields after it stay unset.
  @Override
  public void injectMembers(NewsItemActionFactory instance) {
    injectUserHubManager(instance, userHubManagerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectBookmarksService(instance, bookmarksServiceProvider.get());
    injectSessionRepository(instance, sessionRepositoryProvider.get());
  }

  // invokeAction reads userHubManager's current session token, and both prepareState and
  // invokeAction read bookmarksService, so both fields must be set before either is called; an
  // unset lateinit property throws UninitializedPropertyAccessException.
  public static void injectUserHubManager(NewsItemActionFactory instance, IUserhubManager userHubManager) {
    instance.userHubManager = userHubManager;
  }

  public static void injectAnalytics(NewsItemActionFactory instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectBookmarksService(NewsItemActionFactory instance, BookmarksService bookmarksService) {
    instance.bookmarksService = bookmarksService;
  }

  public static void injectSessionRepository(NewsItemActionFactory instance, UserhubSessionRepository sessionRepository) {
    instance.sessionRepository = sessionRepository;
  }
}
