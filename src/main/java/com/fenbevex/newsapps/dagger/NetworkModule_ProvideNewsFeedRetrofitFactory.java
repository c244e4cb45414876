/*
 * Feeds NetworkModule.provideNewsFeedRetrofit into the dependency graph, taking Gson from a
 * provider. get() resolves the Gson first and then asks the module to build a Retrofit on it. The
 * static helper rejects a null result with a NullPointerException.
 */
package com.fenbevex.newsapps.dagger;

import com.google.gson.Gson;
import retrofit2.Retrofit;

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
public final class NetworkModule_ProvideNewsFeedRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideNewsFeedRetrofitFactory(NetworkModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Each call builds another Retrofit from the module; no instance is kept here.
    return provideNewsFeedRetrofit(module, gsonProvider.get());
  }

  public static NetworkModule_ProvideNewsFeedRetrofitFactory create(NetworkModule module, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideNewsFeedRetrofitFactory(module, gsonProvider);
  }

  public static Retrofit provideNewsFeedRetrofit(NetworkModule instance, Gson gson) {
    return Preconditions.checkNotNullFromProvides(instance.provideNewsFeedRetrofit(gson));
  }
}
