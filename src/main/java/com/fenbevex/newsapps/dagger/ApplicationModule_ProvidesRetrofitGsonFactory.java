/*
 * Supplies the RetrofitGson store helper by passing a RetrofitGsonRetrofitService and a Gson to
 * ApplicationModule.providesRetrofitGson. Both dependencies are Providers resolved on each get(),
 * and the static helper null-checks the module's result.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.service.gson.RetrofitGsonRetrofitService;
import com.fenbevex.newsapps.store.RetrofitGson;

import com.google.gson.Gson;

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
public final class ApplicationModule_ProvidesRetrofitGsonFactory implements Factory<RetrofitGson> {
  private final ApplicationModule module;

  // The service provider is resolved first in get(). If it throws, the Gson provider is never
  // asked.
  private final Provider<RetrofitGsonRetrofitService> serviceProvider;

  // Gson is obtained per get() call, and this factory does not keep the instance.
  private final Provider<Gson> gsonProvider;

  public ApplicationModule_ProvidesRetrofitGsonFactory(ApplicationModule module, Provider<RetrofitGsonRetrofitService> serviceProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public RetrofitGson get() {
    // Arguments are evaluated in order: service, then Gson, then the module call.
    return providesRetrofitGson(module, serviceProvider.get(), gsonProvider.get());
  }

  public static ApplicationModule_ProvidesRetrofitGsonFactory create(ApplicationModule module, Provider<RetrofitGsonRetrofitService> serviceProvider, Provider<Gson> gsonProvider) {
    return new ApplicationModule_ProvidesRetrofitGsonFactory(module, serviceProvider, gsonProvider);
  }

  // Static so a component holding both values can build RetrofitGson without this factory.
  public static RetrofitGson providesRetrofitGson(ApplicationModule instance, RetrofitGsonRetrofitService service, Gson gson) {
    // A null RetrofitGson becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesRetrofitGson(service, gson));
  }
}
