package com.fenbevex.newsapps.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.fenbevex.newsapps.model.bookmark.Bookmark
import com.fenbevex.newsapps.model.closings.OrganizationClosing
import com.fenbevex.newsapps.model.news.NewsFeed
import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.model.search.v3.SearchResults
import com.fenbevex.newsapps.model.sections.v3.Sections
import com.fenbevex.newsapps.model.video.VideoShelf
import com.fenbevex.newsapps.model.weather.Weather
import com.fenbevex.newsapps.model.weather.alerts.WeatherAlert
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * The stores' offline copy: one table of JSON values under (kind, key), where the key is the URL
 * the value came from.
 */
class NewsDatabase(context: Context) : SQLiteOpenHelper(context, "news.db", null, 1) {
    internal val gson = Gson()
    // Bumped after every write, so each observer reads its key again.
    internal val version = MutableStateFlow(0)

    private val sections = dao<Sections>("sections")
    private val newsFeed = dao<NewsFeed>("newsFeed")
    private val newsFeed3 = NewsFeed3Dao(this)
    private val newsItem3 = dao<NewsItem3>("newsItem3")
    private val bookmarks = dao<List<Bookmark>>("bookmarks")
    private val weather = dao<Weather>("weather")
    private val weatherAlerts = dao<List<WeatherAlert>>("weatherAlerts")
    private val closings = dao<List<OrganizationClosing>>("closings")
    private val videoShelves = dao<List<VideoShelf>>("videoShelves")

    fun sectionsDao() = sections
    fun newsFeedDao() = newsFeed
    fun newsFeed3Dao() = newsFeed3
    fun newsItem3Dao() = newsItem3
    fun bookmarksDao() = bookmarks
    fun weatherDao() = weather
    fun weatherAlertsDao() = weatherAlerts
    fun closingsDao() = closings
    fun videoShelvesDao() = videoShelves

    override fun onCreate(db: SQLiteDatabase) =
        db.execSQL("CREATE TABLE $TABLE (kind TEXT NOT NULL, key TEXT NOT NULL, value TEXT NOT NULL, PRIMARY KEY (kind, key))")

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    private inline fun <reified T : Any> dao(kind: String) = JsonDao<T>(this, kind, object : TypeToken<T>() {}.type)

    internal fun read(kind: String, key: String): String? =
        readableDatabase.query(TABLE, arrayOf("value"), "kind = ? AND key = ?", arrayOf(kind, key), null, null, null)
            .use { if (it.moveToFirst()) it.getString(0) else null }

    internal suspend fun write(block: (SQLiteDatabase) -> Unit) = withContext(Dispatchers.IO) {
        block(writableDatabase)
        version.update { it + 1 }
    }

    companion object {
        internal const val TABLE = "entries"
    }
}

// The values of one kind.
open class JsonDao<T : Any>(protected val db: NewsDatabase, protected val kind: String, private val type: Type) {
    fun observe(key: String): Flow<T?> = observeAs(key, type)

    protected fun <R : Any> observeAs(key: String, type: Type): Flow<R?> = db.version.map {
        try {
            db.read(kind, key)?.let { db.gson.fromJson<R>(it, type) }
        } catch (e: RuntimeException) {
            // Without a cause: Store5 reports the cause of a reader's exception, and the store
            // extensions open the database error screen for an IllegalStateException.
            throw IllegalStateException("Stored $kind for $key can't be read: $e")
        }
    }.flowOn(Dispatchers.IO)

    suspend fun insert(key: String, value: T) = db.write {
        val values = ContentValues().apply { put("kind", kind); put("key", key); put("value", db.gson.toJson(value, type)) }
        it.insertWithOnConflict(NewsDatabase.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    suspend fun delete(key: String) = db.write { it.delete(NewsDatabase.TABLE, "kind = ? AND key = ?", arrayOf(kind, key)) }

    suspend fun deleteAll() = db.write { it.delete(NewsDatabase.TABLE, "kind = ?", arrayOf(kind)) }
}

/**
 * Feeds and search results. Both stores write through the one insert (a search result is stored as
 * the feed of its items); a search result's key is the search URL, which has a query parameter.
 */
class NewsFeed3Dao(db: NewsDatabase) : JsonDao<NewsFeed3>(db, "newsFeed3", NewsFeed3::class.java) {
    fun getSearch(key: String): Flow<SearchResults?> = observeAs(key, SearchResults::class.java)

    suspend fun deleteSearch(key: String) = delete(key)

    suspend fun deleteAllSearch() = db.write { it.delete(NewsDatabase.TABLE, "kind = ? AND key LIKE ?", arrayOf(kind, "%?query=%")) }
}
