/*
 * Supplies a SearchStore from a ContextStore of String to SearchResults, the NewsDatabase and a
 * NetworkModule.SearchServiceUrls by calling StoreModule.providesSearchStore. Here the database
 * comes before the URLs, the reverse of StoreModule_ProvidesNewsItem3StoreFactory. Every get()
 * resolves the three providers again and caches nothing.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.db.NewsDatabase;
import com.fenbevex.newsapps.model.search.v3.SearchResults;
import com.fenbevex.newsapps.store.ContextStore;
import com.fenbevex.newsapps.store.search.SearchStore;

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
public final class StoreModule_ProvidesSearchStoreFactory implements Factory<SearchStore> {
  private final StoreModule module;

  private final Provider<ContextStore<String, SearchResults>> contextStoreProvider;

  private final Provider<NewsDatabase> dbProvider;

  // Same SearchServiceUrls type that the NewsItem3 store factory also injects.
  private final Provider<NetworkModule.SearchServiceUrls> serviceUrlsProvider;

  public StoreModule_ProvidesSearchStoreFactory(StoreModule module, Provider<ContextStore<String, SearchResults>> contextStoreProvider, Provider<NewsDatabase> dbProvider, Provider<NetworkModule.SearchServiceUrls> serviceUrlsProvider) {
    this.module = module;
    this.contextStoreProvider = contextStoreProvider;
    this.dbProvider = dbProvider;
    this.serviceUrlsProvider = serviceUrlsProvider;
  }

  @Override
  public SearchStore get() {
    // Providers are called context store, database, URLs; if one throws, later ones and the module
    // are skipped.
    return providesSearchStore(module, contextStoreProvider.get(), dbProvider.get(), serviceUrlsProvider.get());
  }

  public static StoreModule_ProvidesSearchStoreFactory create(StoreModule module, Provider<ContextStore<String, SearchResults>> contextStoreProvider, Provider<NewsDatabase> dbProvider, Provider<NetworkModule.SearchServiceUrls> serviceUrlsProvider) {
    // Static counterpart of the constructor.
    return new StoreModule_ProvidesSearchStoreFactory(module, contextStoreProvider, dbProvider, serviceUrlsProvider);
  }

  public static SearchStore providesSearchStore(StoreModule instance, ContextStore<String, SearchResults> contextStore, NewsDatabase db, NetworkModule.SearchServiceUrls serviceUrls) {
    // Non-null results pass through checkNotNullFromProvides unchanged; null raises
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesSearchStore(contextStore, db, serviceUrls));
  }
}
