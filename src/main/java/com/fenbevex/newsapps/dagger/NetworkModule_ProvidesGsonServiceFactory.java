/*
 * Feeds NetworkModule.providesGsonService into the dependency graph. It turns the Retrofit
 * instance from its provider into a RetrofitGsonRetrofitService proxy via Retrofit.create.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.service.gson.RetrofitGsonRetrofitService;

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
public final class NetworkModule_ProvidesGsonServiceFactory implements Factory<RetrofitGsonRetrofitService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesGsonServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RetrofitGsonRetrofitService get() {
    // Resolves Retrofit, then asks the module for a proxy. Nothing is cached, so each call returns
    // a new proxy even when Retrofit itself is shared.
    return providesGsonService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvidesGsonServiceFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesGsonServiceFactory(module, retrofitProvider);
  }

  public static RetrofitGsonRetrofitService providesGsonService(NetworkModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException on a null proxy.
    return Preconditions.checkNotNullFromProvides(instance.providesGsonService(retrofit));
  }
}
