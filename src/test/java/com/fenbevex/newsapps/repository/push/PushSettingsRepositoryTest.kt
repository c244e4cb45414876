/*
 * Reads the push tags from the content server through the repository of an empty BaseViewModel
 * subclass. It then checks the selected set as updateTags adds some tags and removes others.
 */
package com.fenbevex.newsapps.repository.push

import com.fenbevex.newsapps.model.push.PushTagItem
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The push settings: the server's segments, the configuration's defaults, then the reader's choice.
@RunWith(RobolectricTestRunner::class)
class PushSettingsRepositoryTest {
    private val server = ContentServer.start(18765)
    private val repository = object : BaseViewModel() {}.pushSettingsRepository

    @After
    fun stopServer() = server.stop()

    @Test
    fun segmentsDefaultsAndChoice() {
        // Each item is cast to PushTagItem, so an item of any other type would throw
        // ClassCastException.
        val tags = runBlocking { repository.pushTags() }.map { (it as PushTagItem).tag }
        assertEquals(listOf("breaking", "weather", "sports"), tags)
        assertEquals(setOf("breaking"), repository.selectedTags())
        // The first set is added and the second removed: {breaking} becomes {sports, weather}, and
        // removing weather next leaves {sports}.
        repository.updateTags(setOf("sports", "weather"), setOf("breaking"))
        assertEquals(setOf("sports", "weather"), repository.selectedTags())
        repository.updateTags(emptySet(), setOf("weather"))
        assertEquals(setOf("sports"), repository.selectedTags())
    }
}
