/*
 * Builds the NewsDatabase from a Context by passing both to
 * ApplicationModule.providesNewsDatabase. get() first resolves the Context provider, then hands
 * the value to the static helper, which calls the module and rejects a null database.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;

import com.fenbevex.newsapps.db.NewsDatabase;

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
public final class ApplicationModule_ProvidesNewsDatabaseFactory implements Factory<NewsDatabase> {
  private final ApplicationModule module;

  // Held as a Provider so the Context is fetched when a database is requested, not when this
  // factory is constructed.
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvidesNewsDatabaseFactory(ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NewsDatabase get() {
    // The Context is resolved before the module runs. If contextProvider throws,
    // providesNewsDatabase is never called.
    return providesNewsDatabase(module, contextProvider.get());
  }

  public static ApplicationModule_ProvidesNewsDatabaseFactory create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvidesNewsDatabaseFactory(module, contextProvider);
  }

  // Static so a component that already holds a Context can call it directly, without a factory
  // instance.
  public static NewsDatabase providesNewsDatabase(ApplicationModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providesNewsDatabase(context));
  }
}
