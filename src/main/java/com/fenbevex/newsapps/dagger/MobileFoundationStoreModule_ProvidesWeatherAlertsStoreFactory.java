/*
 * Supplies the ContextStore that maps String keys to lists of WeatherAlert through
 * MobileFoundationStoreModule.providesWeatherAlertsStore. It follows the same path as the video
 * shelves and weather store factories but needs a fourth input, AuthTokens. Each get() reads the
 * Context, RetrofitGson, NewsDatabase and AuthTokens providers in that order and hands the values
 * to the static helper. The helper calls the module and refuses a null store.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;

import com.fenbevex.newsapps.db.NewsDatabase;
import com.fenbevex.newsapps.model.configuration.v3.AuthTokens;
import com.fenbevex.newsapps.model.weather.alerts.WeatherAlert;
import com.fenbevex.newsapps.store.ContextStore;
import com.fenbevex.newsapps.store.RetrofitGson;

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
public final class MobileFoundationStoreModule_ProvidesWeatherAlertsStoreFactory implements Factory<ContextStore<String, List<WeatherAlert>>> {
  private final MobileFoundationStoreModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RetrofitGson> retrofitGsonProvider;

  private final Provider<NewsDatabase> dbProvider;

  // The extra dependency of this store. It is read from the provider on every get(), so a store
  // built later receives whatever AuthTokens the graph yields at that time.
  private final Provider<AuthTokens> authTokensProvider;

  public MobileFoundationStoreModule_ProvidesWeatherAlertsStoreFactory(MobileFoundationStoreModule module, Provider<Context> contextProvider, Provider<RetrofitGson> retrofitGsonProvider, Provider<NewsDatabase> dbProvider, Provider<AuthTokens> authTokensProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.retrofitGsonProvider = retrofitGsonProvider;
    this.dbProvider = dbProvider;
    this.authTokensProvider = authTokensProvider;
  }

  @Override
  public ContextStore<String, List<WeatherAlert>> get() {
    return providesWeatherAlertsStore(module, contextProvider.get(), retrofitGsonProvider.get(), dbProvider.get(), authTokensProvider.get());
  }

  public static MobileFoundationStoreModule_ProvidesWeatherAlertsStoreFactory create(MobileFoundationStoreModule module, Provider<Context> contextProvider, Provider<RetrofitGson> retrofitGsonProvider, Provider<NewsDatabase> dbProvider, Provider<AuthTokens> authTokensProvider) {
    return new MobileFoundationStoreModule_ProvidesWeatherAlertsStoreFactory(module, contextProvider, retrofitGsonProvider, dbProvider, authTokensProvider);
  }

  public static ContextStore<String, List<WeatherAlert>> providesWeatherAlertsStore(MobileFoundationStoreModule instance, Context context, RetrofitGson retrofitGson, NewsDatabase db, AuthTokens authTokens) {
    // Callable without a factory instance when all four values are already at hand. A null from
    // the module becomes a NullPointerException from checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.providesWeatherAlertsStore(context, retrofitGson, db, authTokens));
  }
}
