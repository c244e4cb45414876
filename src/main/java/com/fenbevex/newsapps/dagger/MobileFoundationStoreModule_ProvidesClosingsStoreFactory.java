/*
 * Builds the closings store, a ContextStore keyed by String that holds lists of
 * OrganizationClosing. It passes a Context, a RetrofitGson and the NewsDatabase to
 * MobileFoundationStoreModule.providesClosingsStore. get() resolves the three Providers, and the
 * static helper null-checks the module's result.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;

import com.fenbevex.newsapps.db.NewsDatabase;
import com.fenbevex.newsapps.model.closings.OrganizationClosing;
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
public final class MobileFoundationStoreModule_ProvidesClosingsStoreFactory implements Factory<ContextStore<String, List<OrganizationClosing>>> {
  private final MobileFoundationStoreModule module;

  // Providers are stored unresolved, so constructing this factory builds no database or
  // RetrofitGson.
  private final Provider<Context> contextProvider;

  private final Provider<RetrofitGson> retrofitGsonProvider;

  // The same NewsDatabase type that ApplicationModule.providesNewsDatabase returns.
  private final Provider<NewsDatabase> dbProvider;

  public MobileFoundationStoreModule_ProvidesClosingsStoreFactory(MobileFoundationStoreModule module, Provider<Context> contextProvider, Provider<RetrofitGson> retrofitGsonProvider, Provider<NewsDatabase> dbProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.retrofitGsonProvider = retrofitGsonProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public ContextStore<String, List<OrganizationClosing>> get() {
    // The context, RetrofitGson and database are fetched in that order. A throw from any of them
    // stops the chain before the module is called.
    return providesClosingsStore(module, contextProvider.get(), retrofitGsonProvider.get(), dbProvider.get());
  }

  public static MobileFoundationStoreModule_ProvidesClosingsStoreFactory create(MobileFoundationStoreModule module, Provider<Context> contextProvider, Provider<RetrofitGson> retrofitGsonProvider, Provider<NewsDatabase> dbProvider) {
    return new MobileFoundationStoreModule_ProvidesClosingsStoreFactory(module, contextProvider, retrofitGsonProvider, dbProvider);
  }

  // Static so a component with the values in hand can skip creating the factory.
  public static ContextStore<String, List<OrganizationClosing>> providesClosingsStore(MobileFoundationStoreModule instance, Context context, RetrofitGson retrofitGson, NewsDatabase db) {
    // A null store raises NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.providesClosingsStore(context, retrofitGson, db));
  }
}
