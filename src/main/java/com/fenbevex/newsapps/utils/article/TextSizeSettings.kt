package com.fenbevex.newsapps.utils.article

import android.content.SharedPreferences
import com.fenbevex.newsapps.dagger.DiComponentProvider

// The story text's size multiplier, kept in the shared preferences; each step makes it larger, after
// the largest it starts over.
class TextSizeSettings private constructor() {
    lateinit var sharedPreferences: SharedPreferences

    init {
        DiComponentProvider.get().inject(this)
    }

    val currentMultiplier: Float
        get() = MULTIPLIERS[sharedPreferences.getInt(KEY, 0).coerceIn(MULTIPLIERS.indices)]

    fun increaseMultiplier() {
        sharedPreferences.edit().putInt(KEY, (sharedPreferences.getInt(KEY, 0) + 1) % MULTIPLIERS.size).apply()
    }

    companion object {
        private const val KEY = "text_size_step"
        private val MULTIPLIERS = listOf(1.0f, 1.15f, 1.3f, 1.5f)
        fun get() = TextSizeSettings()
    }
}
