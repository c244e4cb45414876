/*
 * A thin typed layer over one SharedPreferences: every setter and the remover commit through
 * apply(), which writes asynchronously, and every getter returns the stored value or the caller's
 * default.
 */
package com.fenbevex.newsapps.repository.preferences

import android.content.SharedPreferences

// Named settings kept in the app's shared preferences.
class PreferenceRepository(private val sharedPreferences: SharedPreferences) {
    fun hasPreference(key: String) = sharedPreferences.contains(key)

    fun clearPreference(key: String) = sharedPreferences.edit().remove(key).apply()

    fun setPreference(key: String, value: Int) = sharedPreferences.edit().putInt(key, value).apply()

    fun setPreference(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()

    fun setPreference(key: String, value: String) = sharedPreferences.edit().putString(key, value).apply()

    /**
     * Reading a key that was stored as another type throws ClassCastException.
     */
    fun getIntPreference(key: String, default: Int) = sharedPreferences.getInt(key, default)

    fun getBooleanPreference(key: String, default: Boolean) = sharedPreferences.getBoolean(key, default)

    /**
     * getString is a platform call typed String?, so the elvis hands callers a non-null String,
     * falling back to default.
     */
    fun getStringPreference(key: String, default: String) = sharedPreferences.getString(key, default) ?: default
}
