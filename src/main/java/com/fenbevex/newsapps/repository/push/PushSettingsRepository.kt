package com.fenbevex.newsapps.repository.push

import com.fenbevex.newsapps.model.push.PushItem
import com.fenbevex.newsapps.service.push.PushSegmentsService

// The push settings screens' data: the segments, the subscribed ones, and whether pushes are on.
class PushSettingsRepository(private val service: PushSegmentsService) {
    suspend fun pushTags(): List<PushItem> = service.fetchSegments()

    fun selectedTags(): Set<String> = service.subscribedTags

    fun updateTags(setTags: Set<String>, unsetTags: Set<String>) = service.updateTags(setTags, unsetTags)

    // Returns once the segments are saved.
    suspend fun syncTags(setTags: Set<String>, unsetTags: Set<String>) = service.syncTags(setTags, unsetTags)

    fun setPushNotificationsEnabled(enabled: Boolean) {
        service.pushNotificationsEnabled = enabled
    }
}
