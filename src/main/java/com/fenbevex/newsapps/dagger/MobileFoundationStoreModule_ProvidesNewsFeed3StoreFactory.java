/*
 * Builds the v3 news feed store, a ContextStore keyed by String that holds NewsFeed3. It passes a
 * Context, a RetrofitGson and the NewsDatabase to
 * MobileFoundationStoreModule.providesNewsFeed3Store. Providers are resolved on each get(), and
 * the static helper rejects a null store.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;

import com.fenbevex.newsapps.db.NewsDatabase;
import com.fenbevex.newsapps.model.news.v3.NewsFeed3;
import com.fenbevex.newsapps.store.ContextStore;
import com.fenbevex.newsapps.store.RetrofitGson;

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
public final class MobileFoundationStoreModule_ProvidesNewsFeed3StoreFactory implements Factory<ContextStore<String, NewsFeed3>> {
  private final MobileFoundationStoreModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RetrofitGson> retrofitGsonProvider;

  // Database provider, asked last in get(), only after the context and RetrofitGson providers have
  // returned.
  private final Provider<NewsDatabase> dbProvider;

  // Only references are stored. No dependency is created until get() runs.
  public MobileFoundationStoreModule_ProvidesNewsFeed3StoreFactory(MobileFoundationStoreModule module, Provider<Context> contextProvider, Provider<RetrofitGson> retrofitGsonProvider, Provider<NewsDatabase> dbProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.retrofitGsonProvider = retrofitGsonProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public ContextStore<String, NewsFeed3> get() {
    // Nothing is cached here. Each call asks all three providers again and then the module.
    return providesNewsFeed3Store(module, contextProvider.get(), retrofitGsonProvider.get(), dbProvider.get());
  }

  public static MobileFoundationStoreModule_ProvidesNewsFeed3StoreFactory create(MobileFoundationStoreModule module, Provider<Context> contextProvider, Provider<RetrofitGson> retrofitGsonProvider, Provider<NewsDatabase> dbProvider) {
    return new MobileFoundationStoreModule_ProvidesNewsFeed3StoreFactory(module, contextProvider, retrofitGsonProvider, dbProvider);
  }

  // Static so callers that already hold the values can call the module directly.
  public static ContextStore<String, NewsFeed3> providesNewsFeed3Store(MobileFoundationStoreModule instance, Context context, RetrofitGson retrofitGson, NewsDatabase db) {
    // A null NewsFeed3 store becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesNewsFeed3Store(context, retrofitGson, db));
  }
}
