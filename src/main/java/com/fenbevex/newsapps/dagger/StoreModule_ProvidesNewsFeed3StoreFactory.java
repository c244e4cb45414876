/*
 * Wraps a NewsFeedKeyStore<NewsFeed3> into a NewsFeed3Store by passing it to
 * StoreModule.providesNewsFeed3Store, asking the key-store provider again on every get() and
 * keeping no result.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.news.v3.NewsFeed3;
import com.fenbevex.newsapps.store.news.NewsFeedKeyStore;
import com.fenbevex.newsapps.store.news.feed3.NewsFeed3Store;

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
public final class StoreModule_ProvidesNewsFeed3StoreFactory implements Factory<NewsFeed3Store> {
  private final StoreModule module;

  // Supplies the same type that StoreModule_ProvidesNewsFeed3Store5ImplFactory produces.
  private final Provider<NewsFeedKeyStore<NewsFeed3>> keyStoreProvider;

  public StoreModule_ProvidesNewsFeed3StoreFactory(StoreModule module, Provider<NewsFeedKeyStore<NewsFeed3>> keyStoreProvider) {
    this.module = module;
    this.keyStoreProvider = keyStoreProvider;
  }

  @Override
  public NewsFeed3Store get() {
    // A throw from the key-store provider propagates before the module is called.
    return providesNewsFeed3Store(module, keyStoreProvider.get());
  }

  public static StoreModule_ProvidesNewsFeed3StoreFactory create(StoreModule module, Provider<NewsFeedKeyStore<NewsFeed3>> keyStoreProvider) {
    // Same as calling the constructor.
    return new StoreModule_ProvidesNewsFeed3StoreFactory(module, keyStoreProvider);
  }

  public static NewsFeed3Store providesNewsFeed3Store(StoreModule instance, NewsFeedKeyStore<NewsFeed3> keyStore) {
    // A null from the module raises NullPointerException through checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.providesNewsFeed3Store(keyStore));
  }
}
