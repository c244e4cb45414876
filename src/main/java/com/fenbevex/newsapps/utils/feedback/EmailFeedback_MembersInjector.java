/*
 * Dagger's members injector for EmailFeedback: injectMembers takes one LocationRepository from the
 * provider per call and assigns it to the lateinit field.
 */
package com.fenbevex.newsapps.utils.feedback;

import com.fenbevex.newsapps.repository.weather.LocationRepository;

import dagger.MembersInjector;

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
public final class EmailFeedback_MembersInjector implements MembersInjector<EmailFeedback> {
  private final Provider<LocationRepository> locationRepositoryProvider;

  // The provider is only stored here; it is asked when injectMembers runs.
  public EmailFeedback_MembersInjector(Provider<LocationRepository> locationRepositoryProvider) {
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  public static MembersInjector<EmailFeedback> create(Provider<LocationRepository> locationRepositoryProvider) {
    return new EmailFeedback_MembersInjector(locationRepositoryProvider);
  }

  @Override
  public void injectMembers(EmailFeedback instance) {
    injectLocationRepository(instance, locationRepositoryProvider.get());
  }

  public static void injectLocationRepository(EmailFeedback instance, LocationRepository locationRepository) {
    // send reads latestLocation from this field, so it must be set first; an unset lateinit
    // property throws UninitializedPropertyAccessException.
    instance.locationRepository = locationRepository;
  }
}
