/*
 * Shows a related-stories block under an article. It reads the recommendation list from
 * OutbrainViewModel. It then draws a heading, one tappable row per recommendation with a cropped
 * thumbnail, a title and a source, and an attribution line at the end.
 */
package com.fenbevex.newsapps.view.article.outbrain

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.outbrain.OBSDK.Entities.OBRecommendation
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.viewmodel.article.outbrain.OutbrainViewModel
import com.skydoves.landscapist.glide.GlideImage

/**
 * The related stories under an article: one row per recommendation (thumbnail, title, source);
 * a tap calls [recommendationOnClick]. Nothing is shown until recommendations are loaded.
 */
@Composable
fun OutbrainView(model: OutbrainViewModel, recommendationOnClick: (OBRecommendation) -> Unit) {
    val recommendations = model.recommendations.value
    // With an empty list nothing is drawn at all, neither the heading nor the attribution.
    if (recommendations.isEmpty()) {
        return
    }
    // One colour serves the heading, the texts of every row and the attribution.
    val textColor = colorResource(id = R.color.color_on_primary)
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp)) {
        Text(
            text = stringResource(id = R.string.related_stories),
            color = textColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        // Each row is preceded by a 10dp gap, so the first row sits 10dp below the heading.
        recommendations.forEach { recommendation ->
            Spacer(modifier = Modifier.height(10.dp))
            // The whole row, thumbnail and texts together, is the tap target.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { recommendationOnClick(recommendation) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A fixed 96 by 54dp box, a 16:9 frame; Crop fills it and trims whatever
                // overflows.
                GlideImage(
                    imageModel = recommendation.getThumbnailUrl(),
                    modifier = Modifier.size(width = 96.dp, height = 54.dp),
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.width(10.dp))
                Column {
                    // A missing title or source name is shown as empty text, so the row keeps its
                    // layout.
                    Text(text = recommendation.getContent() ?: "", color = textColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Text(text = recommendation.getSourceName() ?: "", color = textColor, fontSize = 12.sp)
                }
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = stringResource(id = R.string.outbrain_attribution),
            color = textColor,
            fontSize = 11.sp
        )
    }
}
