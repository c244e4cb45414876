/*
 * Wires NewsStore by hand from the Dagger module factories, against a content server on port
 * 18765. DoubleCheck providers wrap the shared parts, so each is built once and reused by every
 * store that takes it. The await helper turns the store's success and failure callbacks into a
 * value, running the main looper until one of them fires. The tests cover feed reads, a stored
 * story read while the server is down, a bookmark write, weather with its story, paging, search,
 * an unreadable stored row, and the sections DAO's flow.
 */
package com.fenbevex.newsapps.store

import android.content.Context
import android.os.Looper
import com.fenbevex.newsapps.activity.store.DbErrorActivity
import com.fenbevex.newsapps.dagger.*
import com.fenbevex.newsapps.model.bookmark.Bookmark
import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.model.news.v3.Sort
import com.fenbevex.newsapps.model.search.v3.SearchResults
import com.fenbevex.newsapps.model.sections.v3.NewsTab
import com.fenbevex.newsapps.model.sections.v3.Sections
import com.fenbevex.newsapps.model.weather.Weather
import com.fenbevex.newsapps.store.aggregate.NewsStore
import com.fenbevex.newsapps.viewmodel.search.Scope
import contentserver.ContentServer
import dagger.internal.DoubleCheck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mobilenativefoundation.store.store5.StoreWriteRequest
import org.mobilenativefoundation.store.store5.StoreWriteResponse
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// NewsStore built through the module factories as DaggerDiComponent builds it, against the content server.
@RunWith(RobolectricTestRunner::class)
class NewsStoreTest {
    /**
     * Nullable, so a test can stop the server early and clear the field, and stopServer then skips
     * it.
     */
    private var server: ContentServer? = ContentServer.start(18765)
    private val context: Context = RuntimeEnvironment.getApplication()
    private val app = ApplicationModule(context)
    /**
     * Points every service built below at the local content server.
     */
    private val net = NetworkModule("http://127.0.0.1:18765/")
    private val mf = MobileFoundationStoreModule()
    private val sm = StoreModule()
    /**
     * DoubleCheck.provider makes each of these a single instance for the test, shared by every
     * store built below.
     */
    private val contextP = DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(app))
    private val config = DoubleCheck.provider(ApplicationModule_ProvidesConfiguration3Factory.create(app))
    private val gson = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(net))
    private val service = NetworkModule_ProvidesGsonServiceFactory.create(net, DoubleCheck.provider(NetworkModule_ProvideNewsFeedRetrofitFactory.create(net, gson)))
    /**
     * Not wrapped in DoubleCheck, so each get() from this factory builds a new instance.
     */
    private val retrofitGson = ApplicationModule_ProvidesRetrofitGsonFactory.create(app, service, gson)
    private val prefs = DoubleCheck.provider(ApplicationModule_ProvidesSharedPreferencesFactory.create(app, contextP))
    private val sessions = DoubleCheck.provider(UserHubModule_ProvidesSessionRepositoryFactory.create(UserHubModule(), prefs))
    /**
     * A single database provider, so the stores, the raw SQL insert and the sections DAO all use
     * the same tables.
     */
    private val db = DoubleCheck.provider(ApplicationModule_ProvidesNewsDatabaseFactory.create(app, contextP))
    private val urls = ApplicationModule_ProvideUrls3Factory.create(app)
    private val auth = ApplicationModule_ProvidesAuthTokensFactory.create(app)
    private val searchUrls = NetworkModule_ProvidesSearchServiceUrlsFactory.create(net, config)
    /**
     * Kept as its own field, so the bookmark test can write through the underlying store directly.
     */
    private val bookmarks = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesBookmarksStoreFactory.create(mf, contextP, retrofitGson, db,
        UpdaterModule_ProvidesBookmarksUpdaterFactory.create(UpdaterModule(), service, sessions), sessions))
    /**
     * Also passed to the weather store factory below, so both use the same feed store.
     */
    private val feed3 = StoreModule_ProvidesNewsFeed3StoreFactory.create(sm, DoubleCheck.provider(StoreModule_ProvidesNewsFeed3Store5ImplFactory.create(sm,
        DoubleCheck.provider(MobileFoundationStoreModule_ProvidesNewsFeed3StoreFactory.create(mf, contextP, retrofitGson, db)), db, retrofitGson)))
    /**
     * get() builds the NewsStore at once, so all the stores exist as soon as the test instance is
     * created.
     */
    private val store: NewsStore = StoreModule_ProvidesNewsStoreModuleFactory.create(sm,
        StoreModule_ProvidesSectionsStoreFactory.create(sm, DoubleCheck.provider(MobileFoundationStoreModule_ProvidesSectionsStoreFactory.create(mf, contextP, retrofitGson, db)), urls),
        StoreModule_ProvidesNewsFeedStoreFactory.create(sm, DoubleCheck.provider(StoreModule_ProvidesNewsFeedStore5ImplFactory.create(sm,
            DoubleCheck.provider(MobileFoundationStoreModule_ProvidesNewsFeedStoreFactory.create(mf, contextP, retrofitGson, db)), db, retrofitGson))),
        feed3,
        StoreModule_ProvidesNewsItem3StoreFactory.create(sm, DoubleCheck.provider(MobileFoundationStoreModule_ProvidesNewsItem3StoreFactory.create(mf, contextP, retrofitGson, db, auth)), searchUrls, db),
        StoreModule_ProvidesBookmarksStoreFactory.create(sm, bookmarks, NetworkModule_ProvidesBookmarksServiceUrlsFactory.create(net, config)),
        StoreModule_ProvidesWeatherStoreFactory.create(sm, DoubleCheck.provider(MobileFoundationStoreModule_ProvidesWeatherStoreFactory.create(mf, contextP, retrofitGson, db)), feed3,
            NetworkModule_ProvidesWeatherServiceUrlsFactory.create(net, urls),
            DoubleCheck.provider(`RepositoryModule_ProvidesLocationRepository$app_kbzkReleaseFactory`.create(RepositoryModule(), contextP, config))),
        StoreModule_ProvidesWeatherAlertsStoreFactory.create(sm, DoubleCheck.provider(MobileFoundationStoreModule_ProvidesWeatherAlertsStoreFactory.create(mf, contextP, retrofitGson, db, auth)),
            NetworkModule_ProvidesWeatherAlertsServiceUrlsFactory.create(net, config)),
        StoreModule_ProvidesClosingsStoreFactory.create(sm, DoubleCheck.provider(MobileFoundationStoreModule_ProvidesClosingsStoreFactory.create(mf, contextP, retrofitGson, db)),
            NetworkModule_ProvidesClosingsServiceUrlsFactory.create(net, config)),
        StoreModule_ProvidesVideoShelvesStoreFactory.create(sm, DoubleCheck.provider(MobileFoundationStoreModule_ProvidesVideoShelvesStoreFactory.create(mf, contextP, retrofitGson, db)), urls),
        StoreModule_ProvidesSearchStoreFactory.create(sm, DoubleCheck.provider(MobileFoundationStoreModule_ProvidesSearchStoreFactory.create(mf, contextP, retrofitGson, db, auth)), db, searchUrls)
    ).get()

    @After
    fun stopServer() {
        server?.stop()
    }

    // Calls a store method and runs the main looper, where the store delivers, until it answers.
    private fun <T> await(call: suspend ((T) -> Unit, (Throwable) -> Unit) -> Unit): T {
        var result: Result<T>? = null
        // The call can return before either callback runs. The loop below idles the main looper
        // every 5 ms for up to 10 000 ms.
        runBlocking { call({ result = Result.success(it) }, { result = Result.failure(it) }) }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // result!! throws if nothing answers in time, and getOrThrow rethrows a reported failure.
        return result!!.getOrThrow()
    }

    @Test
    fun readsAFeedFromTheServer() {
        // Four items arrive in the server's order, one of them with the id "featured".
        val feed = await<NewsFeed3> { ok, error -> store.fetchFeed3(urls.get().news, ok, error) }
        assertEquals(listOf("1001", "1002", "featured", "1003"), feed.newsItems.map { it.id })
        assertEquals("City council approves new light rail line", feed.newsItems[0].title)
    }

    @Test
    fun readsTheStoredStoryWhenTheServerIsDown() {
        // The link is the configured story URL with the item id appended.
        val link = urls.get().story + "1002"
        val fresh = await<NewsItem3> { ok, error -> store.fetchDeepLinkItem(link, ok, error) }
        // The first fetch stored the story. With the server stopped, the second fetch must answer
        // from storage with an equal item.
        server!!.stop()
        server = null
        assertEquals(fresh, await<NewsItem3> { ok, error -> store.fetchDeepLinkItem(link, ok, error) })
        assertEquals("Snow expected in the foothills tonight", fresh.title)
    }

    @Test
    fun bookmarkWriteReachesTheServer() {
        // Saves a session with token reader-1 in the shared preferences, using commit so it is
        // written before the store call below.
        prefs.get().edit().putString("userhub_session", """{"token": "reader-1"}""").commit()
        val written = listOf(Bookmark(NewsItem3(id = "1003", cmsId = "cms-1003")))
        // Writes through the underlying Store5 store, keyed by the bookmarks URL.
        val response = runBlocking { bookmarks.get().store.write(StoreWriteRequest.of<String, List<Bookmark>, Unit>(urls.get().bookmarks, written)) }
        assertTrue(response is StoreWriteResponse.Success)
        // A fresh read gives the server's list for the session's token.
        assertEquals(listOf("cms-1003"), await<List<Bookmark>> { ok, error -> store.fetchBookmarks(ok, error) }.map { it.newsItem.cmsId })
    }

    @Test
    fun readsTheWeatherWithItsForecastStory() {
        val weather = await<Weather> { ok, error -> store.getWeather(true, ok, error) }
        // The current temperature is "58", and the attached story is item 1002.
        assertEquals("58", weather.currentConditions.temp)
        assertEquals("1002", weather.weatherStory?.id)
    }

    @Test
    fun appendsTheNextPageUntilThereIsNone() {
        val tab = NewsTab(link = urls.get().news)
        // The first page has a next page. Appending adds 1004 to 1006, and after that hasNext is
        // false.
        assertTrue(store.hasNext(await<NewsFeed3> { ok, error -> store.fetchFeed3(tab.link, ok, error) }))
        val whole = await<NewsFeed3> { ok, error -> store.appendNextPage3(tab, ok, error) }
        assertEquals(listOf("1001", "1002", "featured", "1003", "1004", "1005", "1006"), whole.newsItems.map { it.id })
        assertFalse(store.hasNext(whole))
        // A cached read gives the feed with the appended page.
        assertEquals(whole, await<NewsFeed3> { ok, error -> store.getFeed3(tab.link, ok, error) })
    }

    @Test
    fun searchSendsQuerySortAndScope() {
        // OLDEST with the story scope gives 1004 and then 1002, while the video scope with a
        // lowercase query gives only 1004.
        val stories = await<SearchResults> { ok, error -> store.getSortedSearchResults(Sort.OLDEST, Scope.STORY_SEARCH, "Foothills", ok, error) }
        assertEquals(listOf("1004", "1002"), stories.newsItems.map { it.id })
        val videos = await<SearchResults> { ok, error -> store.getSortedSearchResults(Sort.NEWEST, Scope.VIDEO_SEARCH, "foothills", ok, error) }
        assertEquals(listOf("1004"), videos.newsItems.map { it.id })
    }

    @Test
    fun unreadableStoredDataOpensTheErrorScreen() {
        // A row that is not JSON is stored under the news feed key. The read must then fail, and
        // the next activity started is DbErrorActivity.
        db.get().writableDatabase.execSQL("INSERT INTO entries (kind, key, value) VALUES (?, ?, ?)", arrayOf("newsFeed3", urls.get().news, "not json"))
        assertTrue(runCatching { await<NewsFeed3> { ok, error -> store.getFeed3(urls.get().news, ok, error) } }.isFailure)
        assertEquals(DbErrorActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
    }

    @Test
    fun observeEmitsAgainAfterEachWrite() = runBlocking {
        val dao = db.get().sectionsDao()
        val seen = Channel<Sections?>(Channel.UNLIMITED)
        // Collects on the IO dispatcher into an unlimited channel, so send never suspends the
        // DAO's flow.
        val job = launch(Dispatchers.IO) { dao.observe("key").collect { seen.send(it) } }
        withTimeout(10_000) {
            // The first emission is null because nothing is stored under "key" yet.
            assertNull(seen.receive())
            // Each insert must bring exactly one new emission equal to what was written, and
            // withTimeout fails the test if one takes longer than 10 s.
            for (title in listOf("A", "B")) {
                val sections = Sections(newsTabs = listOf(NewsTab(title = title)))
                dao.insert("key", sections)
                assertEquals(sections, seen.receive())
            }
        }
        // Without the cancel, runBlocking would wait forever on the child job that is still
        // collecting.
        job.cancel()
    }
}
