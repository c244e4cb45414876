package com.fenbevex.newsapps.activity.article.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.gson.Gson
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.model.news.v3.LeadItem
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.model.video.NewsVideoPlayer
import com.fenbevex.newsapps.model.video.NewsVideoPlayerDestroyer
import com.fenbevex.newsapps.view.article.gallery.MediaGalleryItemView
import com.fenbevex.newsapps.view.article.gallery.delegate.MediaViewDelegate

/**
 * The media gallery of a story: its lead items, one per page, starting at the given index. Photos
 * zoom; a video's play button plays it over the gallery until closed.
 */
class MediaGalleryActivity : BaseActivity(), MediaViewDelegate {
    /**
     * Set by goFullscreen and cleared by exitFullscreen. While it is true, the top bar with the
     * close button and position is not composed.
     */
    private val fullscreenState = mutableStateOf(false)
    /**
     * The lead whose video shows over the gallery, or null for no overlay. It is read inside
     * setContent, so each change recomposes the overlay in or out.
     */
    private val playingState = mutableStateOf<LeadItem?>(null)
    /**
     * Holds the players made for the overlay, so that closing it or destroying the screen can
     * release them.
     */
    private val videoPlayerDestroyer = NewsVideoPlayerDestroyer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra makes Gson's fromJson return null, and the elvis then falls back to an
        // empty NewsItem3, so the screen opens instead of failing on null.
        val item = Gson().fromJson(intent.getStringExtra(ITEM), NewsItem3::class.java) ?: NewsItem3()
        item.addCopyrightToLeads()
        // The pages follow LeadItem's natural ordering (sorted() needs it to be Comparable), not
        // the story's order, and the INDEX extra counts into this sorted list.
        val leads = item.leadItems.sorted()
        // Clamps the requested page into the list: with 5 leads, 9 becomes 4 and -1 becomes 0.
        // With no leads, the upper bound is lifted to 0, so coerceIn gets the valid range 0..0
        // instead of throwing on 0..-1.
        val startIndex = intent.getIntExtra(INDEX, 0).coerceIn(0, (leads.size - 1).coerceAtLeast(0))
        setContent {
            val pagerState = rememberPagerState(initialPage = startIndex) { leads.size }
            Box(modifier = Modifier.fillMaxSize().background(colorResource(id = R.color.color_primary))) {
                // Each page gets this activity as its delegate, which is how its play and
                // fullscreen requests reach playingState and fullscreenState.
                HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                    MediaGalleryItemView(model = leads[page], delegate = this@MediaGalleryActivity)
                }
                if (!fullscreenState.value) {
                    // A translucent black strip across the top keeps the white icon and text
                    // readable over any photo.
                    Box(modifier = Modifier.fillMaxWidth().background(Color(0x99000000))) {
                        IconButton(onClick = { finish() }, modifier = Modifier.align(Alignment.CenterStart)) {
                            Icon(Icons.Filled.Close, contentDescription = stringResource(id = R.string.cd_close_button), tint = Color.White)
                        }
                        // Shows a 1-based position: on the third of 7 pages, currentPage is 2, so
                        // the format gets 3 and 7.
                        Text(
                            text = stringResource(id = R.string.gallery_position_format, pagerState.currentPage + 1, leads.size),
                            color = Color.White,
                            modifier = Modifier.align(Alignment.Center).padding(12.dp)
                        )
                    }
                }
                // Composed last in the Box, so it is drawn over both the pager and the top bar.
                playingState.value?.let { lead ->
                    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
                        // The factory runs when the overlay enters composition. It registers the
                        // new player before starting it, so destroy() can reach it; a lead without
                        // a URL is played with an empty string.
                        AndroidView(
                            factory = { context ->
                                NewsVideoPlayer(context).also {
                                    videoPlayerDestroyer.register(it)
                                    it.play(lead.url ?: "")
                                }.view
                            },
                            modifier = Modifier.fillMaxSize()
                        )
                        // Releases the registered players and then clears playingState, which
                        // removes the overlay and shows the gallery again.
                        IconButton(onClick = { videoPlayerDestroyer.destroy(); playingState.value = null }, modifier = Modifier.align(Alignment.TopStart)) {
                            Icon(Icons.Filled.Close, contentDescription = stringResource(id = R.string.cd_close_button), tint = Color.White)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Releases any overlay player still registered before the base class tears the activity
        // down.
        videoPlayerDestroyer.destroy()
        super.onDestroy()
    }

    /**
     * Called by a gallery item's play button. Setting the state recomposes the content with the
     * video overlay for this lead.
     */
    override fun playButtonForSubItemPressed3(item: LeadItem) {
        playingState.value = item
    }

    /**
     * Hides the system bars (a swipe brings them back briefly) together with the top bar.
     */
    override fun goFullscreen() {
        hideSystemUI()
        fullscreenState.value = true
    }

    override fun exitFullscreen() {
        showSystemUI()
        fullscreenState.value = false
    }

    companion object {
        private const val ITEM = "item"
        private const val INDEX = "index"
        private const val SHOW_ADS = "show_ads"

        /**
         * The story travels as Gson JSON under ITEM and is parsed back in onCreate. index is the
         * page in the sorted leads list and is clamped there.
         */
        fun intentWithItem(context: Context, item: NewsItem3, index: Int, showAds: Boolean): Intent {
            val intent = Intent(context, MediaGalleryActivity::class.java)
            intent.putExtra(ITEM, Gson().toJson(item))
            intent.putExtra(INDEX, index)
            intent.putExtra(SHOW_ADS, showAds)
            return intent
        }
    }
}
