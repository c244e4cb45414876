/*
 * Builds a NewsItem3Store from a ContextStore of String to NewsItem3, a
 * NetworkModule.SearchServiceUrls and the NewsDatabase, via StoreModule.providesNewsItem3Store. It
 * shares the SearchServiceUrls dependency type with StoreModule_ProvidesSearchStoreFactory, though
 * the module method here takes the URLs before the database. Each get() resolves all three
 * providers and calls the module anew.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.db.NewsDatabase;
import com.fenbevex.newsapps.model.news.v3.NewsItem3;
import com.fenbevex.newsapps.store.ContextStore;
import com.fenbevex.newsapps.store.news.item3.NewsItem3Store;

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
public final class StoreModule_ProvidesNewsItem3StoreFactory implements Factory<NewsItem3Store> {
  private final StoreModule module;

  private final Provider<ContextStore<String, NewsItem3>> contextStoreProvider;

  private final Provider<NetworkModule.SearchServiceUrls> searchServiceUrlsProvider;

  private final Provider<NewsDatabase> dbProvider;

  // Only stores the providers; none is called until get().
  public StoreModule_ProvidesNewsItem3StoreFactory(StoreModule module, Provider<ContextStore<String, NewsItem3>> contextStoreProvider, Provider<NetworkModule.SearchServiceUrls> searchServiceUrlsProvider, Provider<NewsDatabase> dbProvider) {
    this.module = module;
    this.contextStoreProvider = contextStoreProvider;
    this.searchServiceUrlsProvider = searchServiceUrlsProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public NewsItem3Store get() {
    // Resolution order follows the parameters: context store, search URLs, database; a throw stops
    // the rest.
    return providesNewsItem3Store(module, contextStoreProvider.get(), searchServiceUrlsProvider.get(), dbProvider.get());
  }

  public static StoreModule_ProvidesNewsItem3StoreFactory create(StoreModule module, Provider<ContextStore<String, NewsItem3>> contextStoreProvider, Provider<NetworkModule.SearchServiceUrls> searchServiceUrlsProvider, Provider<NewsDatabase> dbProvider) {
    return new StoreModule_ProvidesNewsItem3StoreFactory(module, contextStoreProvider, searchServiceUrlsProvider, dbProvider);
  }

  public static NewsItem3Store providesNewsItem3Store(StoreModule instance, ContextStore<String, NewsItem3> contextStore, NetworkModule.SearchServiceUrls searchServiceUrls, NewsDatabase db) {
    // The argument order matches StoreModule.providesNewsItem3Store, which takes the URLs second
    // and the database third; a null result raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesNewsItem3Store(contextStore, searchServiceUrls, db));
  }
}
