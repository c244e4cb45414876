/*
 * Gives a Geocoder from ApplicationModule. Each get() calls the module's provideGeocoder, which
 * builds a new Geocoder on each call, and throws through checkNotNullFromProvides on null.
 */
package com.fenbevex.newsapps.dagger;

import android.location.Geocoder;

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
public final class ApplicationModule_ProvideGeocoderFactory implements Factory<Geocoder> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideGeocoderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Geocoder get() {
    return provideGeocoder(module);
  }

  public static ApplicationModule_ProvideGeocoderFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideGeocoderFactory(module);
  }

  // Static so a caller holding the module can get a Geocoder without a factory object.
  public static Geocoder provideGeocoder(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGeocoder());
  }
}
