package com.fenbevex.newsapps.service.configuration

import android.content.Context
import android.util.Log
import com.fenbevex.newsapps.utils.configuration.remote.RemoteConfigurationManager

// Fetches the server's configuration; a failed fetch leaves the one in use.
class ConfigUpdateService(private val context: Context, private val remoteConfigurationManager: RemoteConfigurationManager) {
    suspend fun updateConfig() {
        try {
            remoteConfigurationManager.update()
        } catch (e: Exception) {
            Log.w("ConfigUpdateService", "configuration not updated", e)
        }
    }
}
