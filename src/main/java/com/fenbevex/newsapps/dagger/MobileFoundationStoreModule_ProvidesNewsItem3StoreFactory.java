/*
 * Builds the v3 news item store, a ContextStore keyed by String that holds NewsItem3. It takes the
 * usual context, RetrofitGson and database plus AuthTokens, all passed to
 * MobileFoundationStoreModule.providesNewsItem3Store. Each get() resolves the four Providers and
 * then calls the static helper, which null-checks the result.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;

import com.fenbevex.newsapps.db.NewsDatabase;
import com.fenbevex.newsapps.model.configuration.v3.AuthTokens;
import com.fenbevex.newsapps.model.news.v3.NewsItem3;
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
public final class MobileFoundationStoreModule_ProvidesNewsItem3StoreFactory implements Factory<ContextStore<String, NewsItem3>> {
  private final MobileFoundationStoreModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RetrofitGson> retrofitGsonProvider;

  private final Provider<NewsDatabase> dbProvider;

  // AuthTokens is the same type ApplicationModule.providesAuthTokens returns. It is fetched afresh
  // on every get(), not held by this factory.
  private final Provider<AuthTokens> authTokensProvider;

  // Providers are only stored, so no tokens or database exist yet when the factory is made.
  public MobileFoundationStoreModule_ProvidesNewsItem3StoreFactory(MobileFoundationStoreModule module, Provider<Context> contextProvider, Provider<RetrofitGson> retrofitGsonProvider, Provider<NewsDatabase> dbProvider, Provider<AuthTokens> authTokensProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.retrofitGsonProvider = retrofitGsonProvider;
    this.dbProvider = dbProvider;
    this.authTokensProvider = authTokensProvider;
  }

  @Override
  public ContextStore<String, NewsItem3> get() {
    // Arguments are evaluated left to right, so AuthTokens is asked last. A throw from an earlier
    // provider means it is never requested.
    return providesNewsItem3Store(module, contextProvider.get(), retrofitGsonProvider.get(), dbProvider.get(), authTokensProvider.get());
  }

  public static MobileFoundationStoreModule_ProvidesNewsItem3StoreFactory create(MobileFoundationStoreModule module, Provider<Context> contextProvider, Provider<RetrofitGson> retrofitGsonProvider, Provider<NewsDatabase> dbProvider, Provider<AuthTokens> authTokensProvider) {
    return new MobileFoundationStoreModule_ProvidesNewsItem3StoreFactory(module, contextProvider, retrofitGsonProvider, dbProvider, authTokensProvider);
  }

  // Static so a component holding all four values can build the store directly.
  public static ContextStore<String, NewsItem3> providesNewsItem3Store(MobileFoundationStoreModule instance, Context context, RetrofitGson retrofitGson, NewsDatabase db, AuthTokens authTokens) {
    // A null NewsItem3 store throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesNewsItem3Store(context, retrofitGson, db, authTokens));
  }
}
