/*
 * Sets the configuration field of a ConfigurationObject from a provider, taking one value on each
 * injectMembers call. Subclasses that read configuration depend on this having run first, because
 * reading the lateinit field before then throws.
 */
package com.fenbevex.newsapps.model.configuration;

import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration;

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
public final class ConfigurationObject_MembersInjector implements MembersInjector<ConfigurationObject> {
  private final Provider<NewsConfiguration> configurationProvider;

  public ConfigurationObject_MembersInjector(Provider<NewsConfiguration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  public static MembersInjector<ConfigurationObject> create(Provider<NewsConfiguration> configurationProvider) {
    return new ConfigurationObject_MembersInjector(configurationProvider);
  }

  @Override
  public void injectMembers(ConfigurationObject instance) {
    injectConfiguration(instance, configurationProvider.get());
  }

  // Assigns the Kotlin lateinit property's exposed field directly, so a caller can set one
  // configuration without going through a provider.
  public static void injectConfiguration(ConfigurationObject instance, NewsConfiguration configuration) {
    instance.configuration = configuration;
  }
}
