/*
 * Text building blocks in the app's typeface. NewsText wraps Material Text with figtree, a default
 * color and an overflow rule, and can turn itself into a shimmer placeholder of the text's own
 * size. dpToSp converts a Dp to sp through the current LocalDensity.
 */
package com.fenbevex.newsapps.view.base

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.fenbevex.newsapps.R

/** The app's typeface. */
val figtree = FontFamily(
    Font(R.font.figtree_regular, FontWeight.Normal),
    Font(R.font.figtree_regular, FontWeight.Medium),
    Font(R.font.figtree_xbold, FontWeight.SemiBold),
    Font(R.font.figtree_xbold, FontWeight.Bold),
    Font(R.font.figtree_xbold, FontWeight.ExtraBold),
)

/**
 * Text in the app's typeface. While [shimmer] is on, the text's place shows a shimmering
 * placeholder instead of the text.
 */
@Composable
fun NewsText(
    modifier: Modifier? = Modifier,
    text: String,
    color: Color = colorResource(R.color.color_on_primary),
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    shimmer: Boolean = false,
) {
    // In shimmer mode the text is still laid out, but in a transparent color. The brush then fills
    // the exact box the real text would take, with 3 dp rounded corners.
    val placeholder = if (shimmer) {
        Modifier.background(shimmerBrush(), RoundedCornerShape(3.dp))
    } else Modifier
    // A null modifier is treated as a plain Modifier, and the placeholder background is chained
    // after the caller's modifier. Overflow is Ellipsis only when the caller limits the lines; for
    // example, the toolbar's maxLines = 1 ends a long title with "…", while the default
    // Int.MAX_VALUE clips.
    Text(
        text = text,
        modifier = (modifier ?: Modifier).then(placeholder),
        color = if (shimmer) Color.Transparent else color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = figtree,
        letterSpacing = letterSpacing,
        textAlign = textAlign,
        maxLines = maxLines,
        overflow = if (maxLines == Int.MAX_VALUE) TextOverflow.Clip else TextOverflow.Ellipsis,
    )
}

/** A text size as large as [dp] on screen, whatever the user's font scale. */
@Composable
fun dpToSp(dp: Dp): TextUnit = with(LocalDensity.current) { dp.toSp() }
