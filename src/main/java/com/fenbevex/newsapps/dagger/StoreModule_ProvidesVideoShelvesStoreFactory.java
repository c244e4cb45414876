/*
 * Supplies the video shelves store to Dagger by pulling a ContextStore of VideoShelf lists and the
 * Urls from their providers on each get() and passing them to
 * StoreModule.providesVideoShelvesStore. create wires the factory from the module and the two
 * providers; the static method makes the same module call given ready values.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.configuration.v3.Urls;
import com.fenbevex.newsapps.model.video.VideoShelf;
import com.fenbevex.newsapps.store.ContextStore;
import com.fenbevex.newsapps.store.video.shelves.VideoShelvesStore;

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
public final class StoreModule_ProvidesVideoShelvesStoreFactory implements Factory<VideoShelvesStore> {
  private final StoreModule module;

  private final Provider<ContextStore<String, List<VideoShelf>>> contextStoreProvider;

  private final Provider<Urls> urlsProvider;

  public StoreModule_ProvidesVideoShelvesStoreFactory(StoreModule module, Provider<ContextStore<String, List<VideoShelf>>> contextStoreProvider, Provider<Urls> urlsProvider) {
    this.module = module;
    this.contextStoreProvider = contextStoreProvider;
    this.urlsProvider = urlsProvider;
  }

  @Override
  public VideoShelvesStore get() {
    // Both providers are resolved before the module is called, and each get() builds a new store.
    return providesVideoShelvesStore(module, contextStoreProvider.get(), urlsProvider.get());
  }

  public static StoreModule_ProvidesVideoShelvesStoreFactory create(StoreModule module, Provider<ContextStore<String, List<VideoShelf>>> contextStoreProvider, Provider<Urls> urlsProvider) {
    return new StoreModule_ProvidesVideoShelvesStoreFactory(module, contextStoreProvider, urlsProvider);
  }

  public static VideoShelvesStore providesVideoShelvesStore(StoreModule instance, ContextStore<String, List<VideoShelf>> contextStore, Urls urls) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a missing store fails here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.providesVideoShelvesStore(contextStore, urls));
  }
}
