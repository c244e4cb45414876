/*
 * Supplies the ContextStore that maps String keys to lists of VideoShelf by delegating to
 * MobileFoundationStoreModule.providesVideoShelvesStore. The factory holds the module and three
 * providers. Each get() pulls a Context, a RetrofitGson and a NewsDatabase from those providers
 * and passes them to the static helper, which calls the module and rejects a null result.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;

import com.fenbevex.newsapps.db.NewsDatabase;
import com.fenbevex.newsapps.model.video.VideoShelf;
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
public final class MobileFoundationStoreModule_ProvidesVideoShelvesStoreFactory implements Factory<ContextStore<String, List<VideoShelf>>> {
  // The module whose providesVideoShelvesStore actually builds the store; this class only gathers
  // that method's arguments.
  private final MobileFoundationStoreModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RetrofitGson> retrofitGsonProvider;

  private final Provider<NewsDatabase> dbProvider;

  public MobileFoundationStoreModule_ProvidesVideoShelvesStoreFactory(MobileFoundationStoreModule module, Provider<Context> contextProvider, Provider<RetrofitGson> retrofitGsonProvider, Provider<NewsDatabase> dbProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.retrofitGsonProvider = retrofitGsonProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public ContextStore<String, List<VideoShelf>> get() {
    // Caches nothing: every call reads the three providers again, left to right in argument order,
    // and asks the module for another store.
    return providesVideoShelvesStore(module, contextProvider.get(), retrofitGsonProvider.get(), dbProvider.get());
  }

  public static MobileFoundationStoreModule_ProvidesVideoShelvesStoreFactory create(MobileFoundationStoreModule module, Provider<Context> contextProvider, Provider<RetrofitGson> retrofitGsonProvider, Provider<NewsDatabase> dbProvider) {
    return new MobileFoundationStoreModule_ProvidesVideoShelvesStoreFactory(module, contextProvider, retrofitGsonProvider, dbProvider);
  }

  public static ContextStore<String, List<VideoShelf>> providesVideoShelvesStore(MobileFoundationStoreModule instance, Context context, RetrofitGson retrofitGson, NewsDatabase db) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // missing store fails here at injection rather than later in a consumer.
    return Preconditions.checkNotNullFromProvides(instance.providesVideoShelvesStore(context, retrofitGson, db));
  }
}
