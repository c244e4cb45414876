/*
 * Declares the graph from nine modules and the ten members-injection entry points the app calls on
 * it. Each inject overload takes an object that is already constructed and fills its injected
 * members from the graph. With @Singleton, bindings scoped the same way are kept once per
 * component instance.
 */
package com.fenbevex.newsapps.dagger

import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.application.NewsApplication
import com.fenbevex.newsapps.model.airship.AirshipReceiverListener
import com.fenbevex.newsapps.model.analytics.AnalyticsBase
import com.fenbevex.newsapps.model.configuration.ConfigurationObject
import com.fenbevex.newsapps.utils.article.TextSizeSettings
import com.fenbevex.newsapps.utils.base.PreferencesBase
import com.fenbevex.newsapps.utils.feedback.EmailFeedback
import com.fenbevex.newsapps.utils.newsitem.NewsItemActionFactory
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel
import dagger.Component
import javax.inject.Singleton

// The app's graph (DaggerDiComponent); it sets the injected members of the objects below.
@Singleton
@Component(modules = [ApplicationModule::class, ServiceModule::class, RepositoryModule::class, NetworkModule::class, UserHubModule::class,
    MobileFoundationStoreModule::class, UpdaterModule::class, StoreModule::class, AnalyticsModule::class])
interface DiComponent {
    /**
     * Dagger picks the overload by static type and injects only the members declared in that type
     * and its supertypes. For example, a subclass of BaseActivity passed as BaseActivity gets only
     * BaseActivity's fields set.
     */
    fun inject(newsApplication: NewsApplication)
    fun inject(baseActivity: BaseActivity)
    fun inject(baseViewModel: BaseViewModel)
    fun inject(airshipReceiverListener: AirshipReceiverListener)
    fun inject(configurationObject: ConfigurationObject)
    fun inject(preferencesBase: PreferencesBase)
    fun inject(analyticsBase: AnalyticsBase)
    fun inject(newsItemActionFactory: NewsItemActionFactory)
    fun inject(emailFeedback: EmailFeedback)
    fun inject(textSizeSettings: TextSizeSettings)
}
