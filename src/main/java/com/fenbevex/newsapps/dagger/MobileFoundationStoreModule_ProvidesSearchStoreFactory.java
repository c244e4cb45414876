/*
 * Builds the v3 search store, a ContextStore keyed by String that holds SearchResults. It passes a
 * Context, a RetrofitGson, the NewsDatabase and AuthTokens to
 * MobileFoundationStoreModule.providesSearchStore. Each get() resolves the four Providers in
 * order, and the static helper rejects a null store.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;

import com.fenbevex.newsapps.db.NewsDatabase;
import com.fenbevex.newsapps.model.configuration.v3.AuthTokens;
import com.fenbevex.newsapps.model.search.v3.SearchResults;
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
public final class MobileFoundationStoreModule_ProvidesSearchStoreFactory implements Factory<ContextStore<String, SearchResults>> {
  private final MobileFoundationStoreModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RetrofitGson> retrofitGsonProvider;

  // Database provider, the same NewsDatabase type the other store factories here take.
  private final Provider<NewsDatabase> dbProvider;

  // Tokens come from a Provider, so each get() receives what that provider returns at the time of
  // the call.
  private final Provider<AuthTokens> authTokensProvider;

  public MobileFoundationStoreModule_ProvidesSearchStoreFactory(MobileFoundationStoreModule module, Provider<Context> contextProvider, Provider<RetrofitGson> retrofitGsonProvider, Provider<NewsDatabase> dbProvider, Provider<AuthTokens> authTokensProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.retrofitGsonProvider = retrofitGsonProvider;
    this.dbProvider = dbProvider;
    this.authTokensProvider = authTokensProvider;
  }

  @Override
  public ContextStore<String, SearchResults> get() {
    // Order is context, RetrofitGson, database, AuthTokens. If any provider throws, the rest are
    // skipped and no store is built.
    return providesSearchStore(module, contextProvider.get(), retrofitGsonProvider.get(), dbProvider.get(), authTokensProvider.get());
  }

  public static MobileFoundationStoreModule_ProvidesSearchStoreFactory create(MobileFoundationStoreModule module, Provider<Context> contextProvider, Provider<RetrofitGson> retrofitGsonProvider, Provider<NewsDatabase> dbProvider, Provider<AuthTokens> authTokensProvider) {
    return new MobileFoundationStoreModule_ProvidesSearchStoreFactory(module, contextProvider, retrofitGsonProvider, dbProvider, authTokensProvider);
  }

  // Static so the component can call it with values it already holds.
  public static ContextStore<String, SearchResults> providesSearchStore(MobileFoundationStoreModule instance, Context context, RetrofitGson retrofitGson, NewsDatabase db, AuthTokens authTokens) {
    // A null SearchResults store raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesSearchStore(context, retrofitGson, db, authTokens));
  }
}
