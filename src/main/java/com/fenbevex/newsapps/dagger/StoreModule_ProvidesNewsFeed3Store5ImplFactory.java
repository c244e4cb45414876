/*
 * Produces a NewsFeedKeyStore for NewsFeed3 from a ContextStore of String to NewsFeed3, the
 * NewsDatabase and a RetrofitGson by calling StoreModule.providesNewsFeed3Store5Impl. Its product
 * has the same type, NewsFeedKeyStore<NewsFeed3>, that StoreModule_ProvidesNewsFeed3StoreFactory
 * takes as input. Every get() resolves all three providers and calls the module again.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.db.NewsDatabase;
import com.fenbevex.newsapps.model.news.v3.NewsFeed3;
import com.fenbevex.newsapps.store.ContextStore;
import com.fenbevex.newsapps.store.RetrofitGson;
import com.fenbevex.newsapps.store.news.NewsFeedKeyStore;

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
public final class StoreModule_ProvidesNewsFeed3Store5ImplFactory implements Factory<NewsFeedKeyStore<NewsFeed3>> {
  private final StoreModule module;

  private final Provider<ContextStore<String, NewsFeed3>> contextStoreProvider;

  private final Provider<NewsDatabase> dbProvider;

  private final Provider<RetrofitGson> retrofitGsonProvider;

  // No provider is called here, so the database provider is first asked in get().
  public StoreModule_ProvidesNewsFeed3Store5ImplFactory(StoreModule module, Provider<ContextStore<String, NewsFeed3>> contextStoreProvider, Provider<NewsDatabase> dbProvider, Provider<RetrofitGson> retrofitGsonProvider) {
    this.module = module;
    this.contextStoreProvider = contextStoreProvider;
    this.dbProvider = dbProvider;
    this.retrofitGsonProvider = retrofitGsonProvider;
  }

  @Override
  public NewsFeedKeyStore<NewsFeed3> get() {
    // Resolves context store, database and RetrofitGson in that order before calling the module.
    return providesNewsFeed3Store5Impl(module, contextStoreProvider.get(), dbProvider.get(), retrofitGsonProvider.get());
  }

  public static StoreModule_ProvidesNewsFeed3Store5ImplFactory create(StoreModule module, Provider<ContextStore<String, NewsFeed3>> contextStoreProvider, Provider<NewsDatabase> dbProvider, Provider<RetrofitGson> retrofitGsonProvider) {
    return new StoreModule_ProvidesNewsFeed3Store5ImplFactory(module, contextStoreProvider, dbProvider, retrofitGsonProvider);
  }

  public static NewsFeedKeyStore<NewsFeed3> providesNewsFeed3Store5Impl(StoreModule instance, ContextStore<String, NewsFeed3> contextStore, NewsDatabase db, RetrofitGson retrofitGson) {
    // Returns the module's store unchanged, throwing NullPointerException instead if it is null.
    return Preconditions.checkNotNullFromProvides(instance.providesNewsFeed3Store5Impl(contextStore, db, retrofitGson));
  }
}
