/*
 * Builds the NewsFeed store, a ContextStore keyed by String, from a Context, a RetrofitGson and
 * the NewsDatabase via MobileFoundationStoreModule.providesNewsFeedStore. It takes the same inputs
 * as the NewsFeed3 factory and differs only in value type and module method.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;

import com.fenbevex.newsapps.db.NewsDatabase;
import com.fenbevex.newsapps.model.news.NewsFeed;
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
public final class MobileFoundationStoreModule_ProvidesNewsFeedStoreFactory implements Factory<ContextStore<String, NewsFeed>> {
  private final MobileFoundationStoreModule module;

  private final Provider<Context> contextProvider;

  // Same RetrofitGson type that ApplicationModule.providesRetrofitGson supplies.
  private final Provider<RetrofitGson> retrofitGsonProvider;

  private final Provider<NewsDatabase> dbProvider;

  // The constructor resolves nothing, so creating the factory has no side effects on the database.
  public MobileFoundationStoreModule_ProvidesNewsFeedStoreFactory(MobileFoundationStoreModule module, Provider<Context> contextProvider, Provider<RetrofitGson> retrofitGsonProvider, Provider<NewsDatabase> dbProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.retrofitGsonProvider = retrofitGsonProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public ContextStore<String, NewsFeed> get() {
    // Providers are asked in argument order: context, RetrofitGson, database. If one throws, the
    // store is not built.
    return providesNewsFeedStore(module, contextProvider.get(), retrofitGsonProvider.get(), dbProvider.get());
  }

  public static MobileFoundationStoreModule_ProvidesNewsFeedStoreFactory create(MobileFoundationStoreModule module, Provider<Context> contextProvider, Provider<RetrofitGson> retrofitGsonProvider, Provider<NewsDatabase> dbProvider) {
    return new MobileFoundationStoreModule_ProvidesNewsFeedStoreFactory(module, contextProvider, retrofitGsonProvider, dbProvider);
  }

  // Static entry that a component can use without a factory instance.
  public static ContextStore<String, NewsFeed> providesNewsFeedStore(MobileFoundationStoreModule instance, Context context, RetrofitGson retrofitGson, NewsDatabase db) {
    // A null store from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesNewsFeedStore(context, retrofitGson, db));
  }
}
