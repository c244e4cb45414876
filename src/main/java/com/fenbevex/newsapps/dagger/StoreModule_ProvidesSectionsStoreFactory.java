/*
 * Supplies the sections store to Dagger: each get() pulls a ContextStore of Sections and the Urls
 * from their providers and passes them, in that order, to StoreModule.providesSectionsStore.
 * create builds the factory from the module and both providers, and the static
 * providesSectionsStore lets the component call the module without a factory instance.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.configuration.v3.Urls;
import com.fenbevex.newsapps.model.sections.v3.Sections;
import com.fenbevex.newsapps.store.ContextStore;
import com.fenbevex.newsapps.store.sections.SectionsStore;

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
public final class StoreModule_ProvidesSectionsStoreFactory implements Factory<SectionsStore> {
  private final StoreModule module;

  private final Provider<ContextStore<String, Sections>> contextStoreProvider;

  private final Provider<Urls> urlsProvider;

  public StoreModule_ProvidesSectionsStoreFactory(StoreModule module, Provider<ContextStore<String, Sections>> contextStoreProvider, Provider<Urls> urlsProvider) {
    this.module = module;
    this.contextStoreProvider = contextStoreProvider;
    this.urlsProvider = urlsProvider;
  }

  @Override
  public SectionsStore get() {
    // The providers are asked again on every call, so this factory alone builds a new store each
    // time; any sharing comes from how the component wraps it.
    return providesSectionsStore(module, contextStoreProvider.get(), urlsProvider.get());
  }

  public static StoreModule_ProvidesSectionsStoreFactory create(StoreModule module, Provider<ContextStore<String, Sections>> contextStoreProvider, Provider<Urls> urlsProvider) {
    return new StoreModule_ProvidesSectionsStoreFactory(module, contextStoreProvider, urlsProvider);
  }

  public static SectionsStore providesSectionsStore(StoreModule instance, ContextStore<String, Sections> contextStore, Urls urls) {
    return Preconditions.checkNotNullFromProvides(instance.providesSectionsStore(contextStore, urls));
  }
}
