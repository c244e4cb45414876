package com.fenbevex.newsapps.viewmodel.article.outbrain

import androidx.compose.runtime.mutableStateOf
import com.outbrain.OBSDK.Entities.OBRecommendation
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel

/**
 * The related stories (Outbrain recommendations) shown under one article.
 */
class OutbrainViewModel : BaseViewModel() {
    val recommendations = mutableStateOf<List<OBRecommendation>>(emptyList())

    // Loads the recommendations for the article at url; on failure the list stays as it was.
    suspend fun loadRecommendations(url: String) {
        outbrainService.fetchRecommendations(url, { recommendations.value = it }, { })
    }
}
