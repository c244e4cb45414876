/*
 * Builds the bookmark store, a ContextMutableStore keyed by String that holds lists of Bookmark.
 * It does this by handing five dependencies to MobileFoundationStoreModule.providesBookmarksStore.
 * get() resolves each Provider at call time and passes the values to the static helper, which
 * calls the module and rejects a null store. Nothing is cached here, so each get() yields whatever
 * the module returns on that call.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;

import com.fenbevex.newsapps.db.NewsDatabase;
import com.fenbevex.newsapps.model.bookmark.Bookmark;
import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository;
import com.fenbevex.newsapps.store.ContextMutableStore;
import com.fenbevex.newsapps.store.RetrofitGson;
import com.fenbevex.newsapps.store.updater.bookmarks.BookmarksUpdater;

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
public final class MobileFoundationStoreModule_ProvidesBookmarksStoreFactory implements Factory<ContextMutableStore<String, List<Bookmark>>> {
  // Module that builds the store. It is held by reference, and the same instance serves every
  // get().
  private final MobileFoundationStoreModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RetrofitGson> retrofitGsonProvider;

  private final Provider<NewsDatabase> dbProvider;

  // The updater and the session repository are what set this factory apart from the ContextStore
  // factories here. Those take only a context, a RetrofitGson and the database, plus AuthTokens
  // for some.
  private final Provider<BookmarksUpdater> updaterProvider;

  private final Provider<UserhubSessionRepository> sessionRepositoryProvider;

  // The constructor only stores the providers. No database, updater or repository is created until
  // get() runs.
  public MobileFoundationStoreModule_ProvidesBookmarksStoreFactory(MobileFoundationStoreModule module, Provider<Context> contextProvider, Provider<RetrofitGson> retrofitGsonProvider, Provider<NewsDatabase> dbProvider, Provider<BookmarksUpdater> updaterProvider, Provider<UserhubSessionRepository> sessionRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.retrofitGsonProvider = retrofitGsonProvider;
    this.dbProvider = dbProvider;
    this.updaterProvider = updaterProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public ContextMutableStore<String, List<Bookmark>> get() {
    // Arguments are evaluated left to right, so the providers are asked in field order. If one
    // throws, the later ones are not asked and the module is not called.
    return providesBookmarksStore(module, contextProvider.get(), retrofitGsonProvider.get(), dbProvider.get(), updaterProvider.get(), sessionRepositoryProvider.get());
  }

  public static MobileFoundationStoreModule_ProvidesBookmarksStoreFactory create(MobileFoundationStoreModule module, Provider<Context> contextProvider, Provider<RetrofitGson> retrofitGsonProvider, Provider<NewsDatabase> dbProvider, Provider<BookmarksUpdater> updaterProvider, Provider<UserhubSessionRepository> sessionRepositoryProvider) {
    return new MobileFoundationStoreModule_ProvidesBookmarksStoreFactory(module, contextProvider, retrofitGsonProvider, dbProvider, updaterProvider, sessionRepositoryProvider);
  }

  // Static so a component already holding all five values can build the store without this
  // factory.
  public static ContextMutableStore<String, List<Bookmark>> providesBookmarksStore(MobileFoundationStoreModule instance, Context context, RetrofitGson retrofitGson, NewsDatabase db, BookmarksUpdater updater, UserhubSessionRepository sessionRepository) {
    // A null store from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesBookmarksStore(context, retrofitGson, db, updater, sessionRepository));
  }
}
