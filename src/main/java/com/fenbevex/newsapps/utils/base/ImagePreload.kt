package com.fenbevex.newsapps.utils.base

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority

// Loads an image into Glide's cache ahead of its view.
fun Context.preloadImage(url: String, priority: Priority) {
    Glide.with(this).load(url).priority(priority).preload()
}

@JvmName("preloadImageFor")
fun preloadImage(context: Context, url: String, priority: Priority) = context.preloadImage(url, priority)
