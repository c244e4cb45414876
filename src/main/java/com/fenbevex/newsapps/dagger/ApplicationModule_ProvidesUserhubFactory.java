/*
 * Supplies the v3 Userhub object by calling ApplicationModule.providesUserhub through a static
 * helper that rejects null.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.configuration.v3.Userhub;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class ApplicationModule_ProvidesUserhubFactory implements Factory<Userhub> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesUserhubFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Userhub get() {
    // Each get() calls the module again, and this factory holds no result between calls.
    return providesUserhub(module);
  }

  public static ApplicationModule_ProvidesUserhubFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidesUserhubFactory(module);
  }

  public static Userhub providesUserhub(ApplicationModule instance) {
    // If the module returns null, checkNotNullFromProvides throws NullPointerException rather than
    // handing null to the caller.
    return Preconditions.checkNotNullFromProvides(instance.providesUserhub());
  }
}
