package com.fenbevex.newsapps.view.article

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * The scrolling root of the view-based story page (fragment_story_layout).
 */
class NewsStoryScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : NestedScrollView(context, attrs)
