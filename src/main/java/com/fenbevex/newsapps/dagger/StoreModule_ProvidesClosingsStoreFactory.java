/*
 * Builds a ClosingsStore from a ContextStore mapping String keys to lists of OrganizationClosing
 * and a NetworkModule.ClosingsServiceUrls, delegating to StoreModule.providesClosingsStore. Both
 * providers are consulted afresh on each get(), and no store is retained by this class.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.closings.OrganizationClosing;
import com.fenbevex.newsapps.store.ContextStore;
import com.fenbevex.newsapps.store.weather.closings.ClosingsStore;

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
public final class StoreModule_ProvidesClosingsStoreFactory implements Factory<ClosingsStore> {
  private final StoreModule module;

  // Unlike StoreModule_ProvidesBookmarksStoreFactory, this asks for a ContextStore, not a
  // ContextMutableStore; Dagger resolves the binding by this exact generic type.
  private final Provider<ContextStore<String, List<OrganizationClosing>>> contextStoreProvider;

  private final Provider<NetworkModule.ClosingsServiceUrls> serviceUrlsProvider;

  public StoreModule_ProvidesClosingsStoreFactory(StoreModule module, Provider<ContextStore<String, List<OrganizationClosing>>> contextStoreProvider, Provider<NetworkModule.ClosingsServiceUrls> serviceUrlsProvider) {
    this.module = module;
    this.contextStoreProvider = contextStoreProvider;
    this.serviceUrlsProvider = serviceUrlsProvider;
  }

  @Override
  public ClosingsStore get() {
    // Order is context store, then URLs; an exception in the first leaves the second unresolved.
    return providesClosingsStore(module, contextStoreProvider.get(), serviceUrlsProvider.get());
  }

  public static StoreModule_ProvidesClosingsStoreFactory create(StoreModule module, Provider<ContextStore<String, List<OrganizationClosing>>> contextStoreProvider, Provider<NetworkModule.ClosingsServiceUrls> serviceUrlsProvider) {
    // Shortcut for the constructor.
    return new StoreModule_ProvidesClosingsStoreFactory(module, contextStoreProvider, serviceUrlsProvider);
  }

  public static ClosingsStore providesClosingsStore(StoreModule instance, ContextStore<String, List<OrganizationClosing>> contextStore, NetworkModule.ClosingsServiceUrls serviceUrls) {
    // checkNotNullFromProvides lets any non-null store through and throws NullPointerException on
    // null.
    return Preconditions.checkNotNullFromProvides(instance.providesClosingsStore(contextStore, serviceUrls));
  }
}
