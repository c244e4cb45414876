/*
 * Feeds NetworkModule.providesRetrofitGsonService into the dependency graph: get() resolves a
 * RetrofitGson, and the module wraps it in a new RetrofitGsonService.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.service.retrofit.RetrofitGsonService;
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
public final class NetworkModule_ProvidesRetrofitGsonServiceFactory implements Factory<RetrofitGsonService> {
  private final NetworkModule module;

  // Source of the RetrofitGson the service is built on. That type is not among NetworkModule's own
  // bindings.
  private final Provider<RetrofitGson> retrofitGsonProvider;

  public NetworkModule_ProvidesRetrofitGsonServiceFactory(NetworkModule module, Provider<RetrofitGson> retrofitGsonProvider) {
    this.module = module;
    this.retrofitGsonProvider = retrofitGsonProvider;
  }

  @Override
  public RetrofitGsonService get() {
    // Each call creates another RetrofitGsonService, because the module method is unscoped and
    // this factory keeps nothing.
    return providesRetrofitGsonService(module, retrofitGsonProvider.get());
  }

  public static NetworkModule_ProvidesRetrofitGsonServiceFactory create(NetworkModule module, Provider<RetrofitGson> retrofitGsonProvider) {
    return new NetworkModule_ProvidesRetrofitGsonServiceFactory(module, retrofitGsonProvider);
  }

  public static RetrofitGsonService providesRetrofitGsonService(NetworkModule instance, RetrofitGson retrofitGson) {
    return Preconditions.checkNotNullFromProvides(instance.providesRetrofitGsonService(retrofitGson));
  }
}
