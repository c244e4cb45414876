/*
 * Checks that the test run uses NewsApplication, and that the objects it builds reach subclasses
 * of BaseActivity and BaseViewModel. ShellActivity and ShellViewModel are empty subclasses, so
 * only inherited members are exercised. Store calls take success and error callbacks; await turns
 * them into a return value by pumping the main looper until one of them fires. The other tests
 * cover the theme preference listener and opening a push notification through Airship.
 */
package com.fenbevex.newsapps.application

import android.content.res.Configuration
import android.os.Looper
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.activity.base.isLightMode
import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.model.sections.v3.Sections
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel
import com.urbanairship.UAirship
import com.urbanairship.push.PushMessage
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The manifest's application builds the graph; the base classes get their members from it.
@RunWith(RobolectricTestRunner::class)
class NewsApplicationTest {
    class ShellActivity : BaseActivity()

    class ShellViewModel : BaseViewModel()

    private val server = ContentServer.start(18765)

    @After
    fun stopServer() = server.stop()

    /**
     * Runs the call, then idles the main looper every 5 ms for up to 10 seconds until ok or error
     * has set result. On success it returns the value, and on failure getOrThrow rethrows the
     * error. If neither fired in time, result is still null and !! throws NullPointerException.
     */
    private fun <T> await(call: suspend ((T) -> Unit, (Throwable) -> Unit) -> Unit): T {
        var result: Result<T>? = null
        /**
         * runBlocking covers only the call itself. Callbacks posted to the main looper have not
         * run yet, hence the loop below.
         */
        runBlocking { call({ result = Result.success(it) }, { result = Result.failure(it) }) }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return result!!.getOrThrow()
    }

    @Test
    fun injectedViewModelAndActivityReadTheServer() {
        assertTrue(RuntimeEnvironment.getApplication() is NewsApplication)
        val viewModel = ShellViewModel()
        // The feed comes from the news URL in the view model's urls, served by the content server.
        val feed = await<NewsFeed3> { ok, error -> viewModel.store.fetchFeed3(viewModel.urls.news, ok, error) }
        assertEquals("City council approves new light rail line", feed.newsItems[0].title)

        val activity = Robolectric.buildActivity(ShellActivity::class.java).create().get()
        // assertSame: the view model and the activity get one and the same store object.
        assertSame(viewModel.store, activity.store)
        // The two differently cased properties must return the same object.
        assertSame(activity.userhubManager, activity.userHubManager)
        val sections = await<Sections> { ok, error -> activity.store.getSections(true, ok, error) }
        assertTrue(sections.newsTabs.isNotEmpty())
    }

    @Test
    fun aPickedThemeDrawsTheNextScreen() {
        val first = Robolectric.buildActivity(ShellActivity::class.java).create().get()
        assertTrue(isLightMode(first))
        var heard: Int? = null
        first.addThemePreferenceListener { heard = it }
        // The listener must hear the new mode at once, with no looper idle in between.
        first.themePreferenceRepo.nightMode = Configuration.UI_MODE_NIGHT_YES
        assertEquals(Configuration.UI_MODE_NIGHT_YES, heard)
        // A screen built after the change reads the mode and is no longer light.
        assertFalse(isLightMode(Robolectric.buildActivity(ShellActivity::class.java).create().get()))
    }

    @Test
    fun anOpenedPushShowsItsStory() {
        val activity = Robolectric.buildActivity(ShellActivity::class.java).create().get()
        // Hands the application's Airship listener the activity from which the story is to be
        // started.
        NewsApplication.get().airshipReady!!.airshipListener!!.setActivity(activity)
        // The story URL is the configured story prefix followed by an id. The same string must
        // come back as deep_link_url on the started intent.
        val story = activity.configuration.urls.story + "1002"
        assertTrue(UAirship.shared().pushManager.openNotification(PushMessage("Snow tonight", mapOf("url" to story))))
        // Opening the push must also set the application's openedFromPush flag.
        assertTrue(NewsApplication.get().openedFromPush)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.fenbevex.newsapps.activity.article.ArticleListActivity3", started.component?.className)
        assertEquals(story, started.getStringExtra("deep_link_url"))
    }
}
