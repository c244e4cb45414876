package com.fenbevex.newsapps.utils.base

import android.content.SharedPreferences
import com.fenbevex.newsapps.dagger.DiComponentProvider

// Base of the helpers that keep settings in the app's shared preferences.
open class PreferencesBase {
    lateinit var sharedPreferences: SharedPreferences

    init {
        DiComponentProvider.get().inject(this)
    }
}
