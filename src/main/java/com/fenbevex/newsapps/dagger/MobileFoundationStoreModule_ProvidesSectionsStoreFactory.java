/*
 * Builds the v3 sections store, a ContextStore keyed by String that holds Sections. It passes a
 * Context, a RetrofitGson and the NewsDatabase to
 * MobileFoundationStoreModule.providesSectionsStore. get() resolves the Providers on every call,
 * and the static helper null-checks the module's result.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;

import com.fenbevex.newsapps.db.NewsDatabase;
import com.fenbevex.newsapps.model.sections.v3.Sections;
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
public final class MobileFoundationStoreModule_ProvidesSectionsStoreFactory implements Factory<ContextStore<String, Sections>> {
  private final MobileFoundationStoreModule module;

  // Context provider, resolved first in get().
  private final Provider<Context> contextProvider;

  private final Provider<RetrofitGson> retrofitGsonProvider;

  private final Provider<NewsDatabase> dbProvider;

  // Stores the providers without calling them, so no dependency is built until a store is
  // requested.
  public MobileFoundationStoreModule_ProvidesSectionsStoreFactory(MobileFoundationStoreModule module, Provider<Context> contextProvider, Provider<RetrofitGson> retrofitGsonProvider, Provider<NewsDatabase> dbProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.retrofitGsonProvider = retrofitGsonProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public ContextStore<String, Sections> get() {
    // Nothing is cached here. Each call fetches context, RetrofitGson and database in that order,
    // then asks the module.
    return providesSectionsStore(module, contextProvider.get(), retrofitGsonProvider.get(), dbProvider.get());
  }

  public static MobileFoundationStoreModule_ProvidesSectionsStoreFactory create(MobileFoundationStoreModule module, Provider<Context> contextProvider, Provider<RetrofitGson> retrofitGsonProvider, Provider<NewsDatabase> dbProvider) {
    return new MobileFoundationStoreModule_ProvidesSectionsStoreFactory(module, contextProvider, retrofitGsonProvider, dbProvider);
  }

  // Static so a component can bypass the factory when it has the values.
  public static ContextStore<String, Sections> providesSectionsStore(MobileFoundationStoreModule instance, Context context, RetrofitGson retrofitGson, NewsDatabase db) {
    // A null Sections store from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesSectionsStore(context, retrofitGson, db));
  }
}
