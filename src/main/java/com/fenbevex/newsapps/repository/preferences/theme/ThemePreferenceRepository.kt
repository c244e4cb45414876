package com.fenbevex.newsapps.repository.preferences.theme

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.CopyOnWriteArraySet

// The theme the user picked (a Configuration.UI_MODE_NIGHT_* value; UNDEFINED follows the device),
// and the screens that redraw when it changes; each screen made afterwards is drawn in it.
class ThemePreferenceRepository(private val sharedPreferences: SharedPreferences) {
    fun interface Listener {
        fun onThemePreferenceChanged(nightMode: Int)
    }

    private val listeners = CopyOnWriteArraySet<Listener>()

    var nightMode: Int
        get() = sharedPreferences.getInt(KEY, 0)
        set(value) {
            sharedPreferences.edit().putInt(KEY, value).apply()
            listeners.forEach { it.onThemePreferenceChanged(value) }
        }

    fun addListener(listener: Listener) = listeners.add(listener)

    fun removeListener(listener: Listener) = listeners.remove(listener)

    companion object {
        private const val KEY = "theme_night_mode"

        // The choice as stored in the app's shared preferences (ApplicationModule's), for a screen
        // being made before injection.
        @JvmStatic
        fun nightModeIn(context: Context) =
            context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE).getInt(KEY, 0)
    }
}
