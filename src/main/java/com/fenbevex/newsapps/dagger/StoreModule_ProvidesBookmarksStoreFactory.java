/*
 * Supplies a BookmarksStore by resolving a ContextMutableStore keyed by String and holding lists
 * of Bookmark, plus a NetworkModule.BookmarksServiceUrls, and passing both to
 * StoreModule.providesBookmarksStore. get() resolves both providers and calls the module method
 * each time, caching nothing.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.bookmark.Bookmark;
import com.fenbevex.newsapps.store.ContextMutableStore;
import com.fenbevex.newsapps.store.bookmarks.BookmarksStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;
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
public final class StoreModule_ProvidesBookmarksStoreFactory implements Factory<BookmarksStore> {
  private final StoreModule module;

  // Dagger matches this dependency by its full generic type, ContextMutableStore<String,
  // List<Bookmark>>, so changing the type parameters changes which binding is injected.
  private final Provider<ContextMutableStore<String, List<Bookmark>>> contextStoreProvider;

  private final Provider<NetworkModule.BookmarksServiceUrls> serviceUrlsProvider;

  public StoreModule_ProvidesBookmarksStoreFactory(StoreModule module, Provider<ContextMutableStore<String, List<Bookmark>>> contextStoreProvider, Provider<NetworkModule.BookmarksServiceUrls> serviceUrlsProvider) {
    this.module = module;
    this.contextStoreProvider = contextStoreProvider;
    this.serviceUrlsProvider = serviceUrlsProvider;
  }

  @Override
  public BookmarksStore get() {
    // The context store is resolved before the URLs; a throw from it skips the URLs provider and
    // the module.
    return providesBookmarksStore(module, contextStoreProvider.get(), serviceUrlsProvider.get());
  }

  public static StoreModule_ProvidesBookmarksStoreFactory create(StoreModule module, Provider<ContextMutableStore<String, List<Bookmark>>> contextStoreProvider, Provider<NetworkModule.BookmarksServiceUrls> serviceUrlsProvider) {
    return new StoreModule_ProvidesBookmarksStoreFactory(module, contextStoreProvider, serviceUrlsProvider);
  }

  public static BookmarksStore providesBookmarksStore(StoreModule instance, ContextMutableStore<String, List<Bookmark>> contextStore, NetworkModule.BookmarksServiceUrls serviceUrls) {
    // A null store from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesBookmarksStore(contextStore, serviceUrls));
  }
}
