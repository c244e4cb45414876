/*
 * Runs RemoteConfigurationManager.update against content servers and checks which configuration
 * keys it marks as updated and when listeners receive the new configuration. A server on port
 * 18766 gives URLs that differ from the app's. A server on 18765 is started only for one test,
 * which expects no change.
 */
package com.fenbevex.newsapps.utils.configuration.remote

import com.fenbevex.newsapps.dagger.NetworkModule
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.store.RetrofitGson
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel
import com.google.gson.Gson
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The server's configuration against the app's: which URLs changed, and who hears of the update.
@RunWith(RobolectricTestRunner::class)
class RemoteConfigurationManagerTest {
    // On another port, every URL the server gives differs from the app's.
    private val server = ContentServer.start(18766)
    private val graph = object : BaseViewModel() {}

    @After
    fun stopServer() = server.stop()

    /**
     * Builds a manager whose configuration URL points at the 18766 server, with the network chain
     * assembled from NetworkModule and fresh Gson instances.
     */
    private fun manager(configurationUrl: String): RemoteConfigurationManager {
        val configuration = graph.configuration.copy(urls = graph.configuration.urls.copy(configuration = configurationUrl))
        val net = NetworkModule("http://127.0.0.1:18766/")
        val service = net.providesRetrofitGsonService(RetrofitGson(net.providesGsonService(net.provideNewsFeedRetrofit(Gson())), Gson()))
        return RemoteConfigurationManager(RuntimeEnvironment.getApplication(), service, configuration)
    }

    @Test
    fun theAppsOwnServerChangesNothing() {
        val manager = graph.remoteConfigurationManager
        // The app's own server runs only for this update, and finally stops it even if update
        // throws.
        ContentServer.start(18765).let { own ->
            try {
                runBlocking { manager.update() }
            } finally {
                own.stop()
            }
        }
        // Its URLs match the app's, so news is not marked as updated.
        assertFalse(manager.isUpdated("news"))
    }

    @Test
    fun aChangedUrlIsUpdatedAndAnUnheardUpdateIsKeptOnce() {
        val manager = manager("http://127.0.0.1:18766/configuration")
        runBlocking { manager.update() }
        // news differs on port 18766, while scoreboard is not marked.
        assertTrue(manager.isUpdated("news"))
        assertFalse(manager.isUpdated("scoreboard"))
        // hasUpdated answers true once and then false, so an update no listener has heard is
        // reported only once.
        assertTrue(manager.hasUpdated())
        assertFalse(manager.hasUpdated())

        val heard = mutableListOf<NewsConfiguration>()
        manager.addListener(object : RemoteConfigurationManager.Listener {
            override fun onRemoteConfiguration(remoteConfiguration: NewsConfiguration) {
                heard.add(remoteConfiguration)
            }
        })
        // With a listener added, the next update reaches it carrying the server's news URL, and
        // hasUpdated stays false.
        runBlocking { manager.update() }
        assertEquals("http://127.0.0.1:18766/feeds/top-news", heard.single().urls.news)
        assertFalse(manager.hasUpdated())
    }
}
