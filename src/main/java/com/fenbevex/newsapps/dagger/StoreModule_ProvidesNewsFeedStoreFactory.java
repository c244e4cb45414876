/*
 * Turns a NewsFeedKeyStore<NewsFeed> into a NewsFeedStore via StoreModule.providesNewsFeedStore;
 * each get() re-resolves the key store and calls the module again, holding nothing between calls.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.news.NewsFeed;
import com.fenbevex.newsapps.store.news.NewsFeedKeyStore;
import com.fenbevex.newsapps.store.news.feed.NewsFeedStore;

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
public final class StoreModule_ProvidesNewsFeedStoreFactory implements Factory<NewsFeedStore> {
  private final StoreModule module;

  // Bound to the type that StoreModule_ProvidesNewsFeedStore5ImplFactory provides.
  private final Provider<NewsFeedKeyStore<NewsFeed>> keyStoreProvider;

  public StoreModule_ProvidesNewsFeedStoreFactory(StoreModule module, Provider<NewsFeedKeyStore<NewsFeed>> keyStoreProvider) {
    this.module = module;
    this.keyStoreProvider = keyStoreProvider;
  }

  @Override
  public NewsFeedStore get() {
    // If the key-store provider throws, the module method is never invoked.
    return providesNewsFeedStore(module, keyStoreProvider.get());
  }

  public static StoreModule_ProvidesNewsFeedStoreFactory create(StoreModule module, Provider<NewsFeedKeyStore<NewsFeed>> keyStoreProvider) {
    return new StoreModule_ProvidesNewsFeedStoreFactory(module, keyStoreProvider);
  }

  // Callable directly when a key store is already available.
  public static NewsFeedStore providesNewsFeedStore(StoreModule instance, NewsFeedKeyStore<NewsFeed> keyStore) {
    // Null from the module becomes a NullPointerException; any other store passes through
    // unchanged.
    return Preconditions.checkNotNullFromProvides(instance.providesNewsFeedStore(keyStore));
  }
}
