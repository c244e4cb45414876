/*
 * The companion's intentFor* builders pick the source: a feed or a single item goes through static
 * fields, and the rest go through intent extras. On first start, setSource hands that source and
 * the starting URL to ContinuousPlaybackViewModel. Each view state the view model emits replaces
 * the list and the looping flag, fixes the position and calls play. The player reports each
 * finished video to playNext, which moves the position on. The position is saved in the instance
 * state, while the view model keeps the list across recreation.
 */
package com.fenbevex.newsapps.activity.video

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.databinding.ContinuousVideoLayoutBinding
import com.fenbevex.newsapps.model.news.NewsFeed
import com.fenbevex.newsapps.model.news.NewsItem
import com.fenbevex.newsapps.model.video.NewsVideoPlayer
import com.fenbevex.newsapps.viewmodel.video.ContinuousPlaybackViewModel

/**
 * Plays a list of videos one after the other: a feed handed over in memory, a v1 feed by its store
 * key, video search results, or the lead videos of a story. It starts at the starting URL's video
 * and moves on to the next video when one ends.
 */
class ContinuousPlaybackActivity : BaseActivity() {
    private val viewModel: ContinuousPlaybackViewModel by viewModels()
    private lateinit var binding: ContinuousVideoLayoutBinding
    private lateinit var player: NewsVideoPlayer
    /**
     * Replaced by each view state; empty until the first one arrives.
     */
    private var videos: List<NewsItem> = emptyList()
    /**
     * Copied from each view state; read only by playNext when the list runs out.
     */
    private var looping = false

    // Index of the video playing, -1 until the list has come.
    var position = -1
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContinuousVideoLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setTitleTextColor(Color.WHITE)

        // Registered with the activity's player destroyer so that the destroy() call in onDestroy
        // releases it.
        player = NewsVideoPlayer(this).also { getVideoPlayerDestroyer().register(it) }
        binding.contentContainer.addView(player.view, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        // Ties automatic advance to the end of each video.
        player.setOnCompletion { playNext() }

        // -1 when there is no saved state or no saved key, which makes the observer use the view
        // model's starting position.
        position = savedInstanceState?.getInt(POSITION, -1) ?: -1
        viewModel.viewState.observe(this) { state ->
            state ?: return@observe
            videos = state.videos
            looping = state.isLoopingEnabled
            // A restored position is kept only if it still fits the list. With 5 videos a saved 3
            // stays at 3, while a saved 7 or -1 becomes state.startingPosition.
            if (position !in videos.indices) position = state.startingPosition
            play()
        }
        // After a configuration change the view model still holds its state, so the source is not
        // set again; the static hand-over fields were already cleared on first start.
        if (viewModel.viewState.value == null) setSource()
    }

    private fun setSource() {
        // Null when the intent has no starting URL, as with intentForItem.
        viewModel.setStartingUrl(intent.getStringExtra(STARTING_URL))
        val feed = newsFeed
        val item = singleItem
        // Both fields are cleared before use, so each handed-over feed or item is read by one
        // start only.
        newsFeed = null
        singleItem = null
        // Checked in order: an in-memory item, then an in-memory feed, then the item3 id, query
        // and store key extras; if none is present, no source is set.
        when {
            item != null -> viewModel.setSingleNewsItem(item)
            feed != null -> viewModel.setFeed(feed)
            intent.hasExtra(ITEM3_ID) -> viewModel.setItem3Id(intent.getStringExtra(ITEM3_ID)!!)
            // A missing sort extra is passed on as an empty string.
            intent.hasExtra(QUERY) -> viewModel.setQuery(intent.getStringExtra(QUERY)!!, intent.getStringExtra(SORT_BY) ?: "")
            intent.hasExtra(STORE_KEY) -> viewModel.setStoreKey(intent.getStringExtra(STORE_KEY)!!)
        }
    }

    private fun play() {
        // getOrNull returns null for -1 or any index past the end, so nothing plays.
        val video = videos.getOrNull(position) ?: return
        // After the title, the stream URL is played unless it is null or empty; then m3u8Url is
        // used, and if that is null too the player is not called.
        binding.toolbar.title = video.title
        (video.streamUrl?.ifEmpty { null } ?: video.m3u8Url)?.let { player.play(it) }
    }

    // The next video in turn; after the last one, the first again only when looping is on.
    fun playNext() {
        // With 4 videos, 2 goes to 3. At 3 it goes to 0 when looping, and otherwise it returns
        // with the position left at 3. An empty list always returns.
        position = when {
            position + 1 < videos.size -> position + 1
            looping && videos.isNotEmpty() -> 0
            else -> return
        }
        play()
    }

    override fun onPause() {
        super.onPause()
        player.pause()
    }

    override fun onResume() {
        super.onResume()
        player.resume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so the position goes into the same bundle the framework saves.
        outState.putInt(POSITION, position)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // Releases the registered players before the activity is torn down.
        getVideoPlayerDestroyer().destroy()
        super.onDestroy()
    }

    companion object {
        private const val POSITION = "position"
        private const val STARTING_URL = "starting_url"
        private const val STORE_KEY = "store_key"
        private const val QUERY = "query"
        private const val SORT_BY = "sort_by"
        private const val ITEM3_ID = "item3_id"

        // A feed or a single video handed over in memory, as ArticleListActivity3 does, read once
        // by the next start.
        private var newsFeed: NewsFeed? = null
        /**
         * Written by intentForItem and intentForFeed, and cleared by setSource when the activity
         * starts.
         */
        private var singleItem: NewsItem? = null

        /**
         * Puts no starting URL in the intent, so setSource passes null to the view model.
         */
        fun intentForItem(context: Context, item: NewsItem): Intent {
            singleItem = item
            return Intent(context, ContinuousPlaybackActivity::class.java)
        }

        /**
         * The feed stays in the static field until the next start of this activity reads and
         * clears it.
         */
        fun intentForFeed(context: Context, feed: NewsFeed, startingUrl: String?): Intent {
            newsFeed = feed
            return Intent(context, ContinuousPlaybackActivity::class.java).putExtra(STARTING_URL, startingUrl)
        }

        fun intentForStoreKey(context: Context, storeKey: String, startingUrl: String?): Intent =
            Intent(context, ContinuousPlaybackActivity::class.java).putExtra(STORE_KEY, storeKey).putExtra(STARTING_URL, startingUrl)

        /**
         * sortBy is read back in setSource as the second argument of setQuery.
         */
        fun intentForQuery(context: Context, query: String, sortBy: String, startingUrl: String?): Intent =
            Intent(context, ContinuousPlaybackActivity::class.java).putExtra(QUERY, query).putExtra(SORT_BY, sortBy)
                .putExtra(STARTING_URL, startingUrl)

        fun intentForItem3Id(context: Context, id: String, startingUrl: String?): Intent =
            Intent(context, ContinuousPlaybackActivity::class.java).putExtra(ITEM3_ID, id).putExtra(STARTING_URL, startingUrl)
    }
}
