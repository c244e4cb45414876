/*
 * Produces a NewsFeedKeyStore<NewsFeed> from a ContextStore of String to NewsFeed, the
 * NewsDatabase and a RetrofitGson by calling StoreModule.providesNewsFeedStore5Impl. It mirrors
 * the NewsFeed3 variant with NewsFeed in place of NewsFeed3, and its product type is the input of
 * StoreModule_ProvidesNewsFeedStoreFactory. All three providers are re-resolved on each get(),
 * with nothing cached.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.db.NewsDatabase;
import com.fenbevex.newsapps.model.news.NewsFeed;
import com.fenbevex.newsapps.store.ContextStore;
import com.fenbevex.newsapps.store.RetrofitGson;
import com.fenbevex.newsapps.store.news.NewsFeedKeyStore;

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
public final class StoreModule_ProvidesNewsFeedStore5ImplFactory implements Factory<NewsFeedKeyStore<NewsFeed>> {
  private final StoreModule module;

  private final Provider<ContextStore<String, NewsFeed>> contextStoreProvider;

  private final Provider<NewsDatabase> dbProvider;

  private final Provider<RetrofitGson> retrofitGsonProvider;

  // Nothing is resolved at construction; each provider is first asked inside get().
  public StoreModule_ProvidesNewsFeedStore5ImplFactory(StoreModule module, Provider<ContextStore<String, NewsFeed>> contextStoreProvider, Provider<NewsDatabase> dbProvider, Provider<RetrofitGson> retrofitGsonProvider) {
    this.module = module;
    this.contextStoreProvider = contextStoreProvider;
    this.dbProvider = dbProvider;
    this.retrofitGsonProvider = retrofitGsonProvider;
  }

  @Override
  public NewsFeedKeyStore<NewsFeed> get() {
    // Evaluation runs context store, database, RetrofitGson; the module is reached only if all
    // three succeed.
    return providesNewsFeedStore5Impl(module, contextStoreProvider.get(), dbProvider.get(), retrofitGsonProvider.get());
  }

  public static StoreModule_ProvidesNewsFeedStore5ImplFactory create(StoreModule module, Provider<ContextStore<String, NewsFeed>> contextStoreProvider, Provider<NewsDatabase> dbProvider, Provider<RetrofitGson> retrofitGsonProvider) {
    return new StoreModule_ProvidesNewsFeedStore5ImplFactory(module, contextStoreProvider, dbProvider, retrofitGsonProvider);
  }

  public static NewsFeedKeyStore<NewsFeed> providesNewsFeedStore5Impl(StoreModule instance, ContextStore<String, NewsFeed> contextStore, NewsDatabase db, RetrofitGson retrofitGson) {
    // checkNotNullFromProvides guarantees a non-null return or a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesNewsFeedStore5Impl(contextStore, db, retrofitGson));
  }
}
