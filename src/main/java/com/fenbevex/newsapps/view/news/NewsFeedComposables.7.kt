package com.fenbevex.newsapps.view.news

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.sections.v3.CarouselItem
import com.fenbevex.newsapps.view.base.NewsImage
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.isTablet

/*This composable creates a carousel with a list of items
  @param items: List of items to display in the carousel
  @param onItemSelected: Callback to handle the selection of the item
 */
@Composable
fun Carousel(items: List<CarouselItem>, onItemSelected: (item: CarouselItem) -> Unit) {
    val colorStart = colorResource(id = R.color.section_gradient_start_color)
    val colorEnd = colorResource(id = R.color.section_gradient_end_color)
    val featuredCarouselCd = stringResource(R.string.cd_featured_carousel)
    val backgroundModifier = Modifier
        .fillMaxWidth()
        .background(
            brush = Brush.verticalGradient(
                listOf(colorStart, colorEnd)
            )
        )

    // This gives the whole carousel one spoken label.
    val contentModifier = backgroundModifier.semantics {
        contentDescription = featuredCarouselCd
    }

    Column(
        modifier = contentModifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        //creates a horizontal scrolling carousel and each item is created using the CarouselItem composable
        LazyRow(
            content = {
                items(items) { item ->
                    CarouselItem(
                        item = item,
                        firstItem = item == items.first(),
                        lastItem = item == items.last(),
                        onItemSelected = onItemSelected
                    )
                }
            },
        )
    }
}

/**
 * Creates an item in the carousel
 * @param firstItem: Boolean to check if the item is the first in the row
 * @param lastItem: Boolean to check if the item is the last in the row
 * @param item: CarouselItem to display
 * @param onItemSelected: item: Callback to handle the click event of the item
 */
@Composable
fun CarouselItem(
    item: CarouselItem,
    firstItem: Boolean = false,
    lastItem: Boolean = false,
    onItemSelected: (item: CarouselItem) -> Unit,
) {
    /**
     * Content description announcing the type of the carousel item
     */
    val itemTypeContentDescription = when (item.itemType) {
        "feed" -> stringResource(R.string.cd_feed)
        "internal-link" -> stringResource(R.string.cd_web_link)
        "external-link" -> stringResource(R.string.cd_web_link)
        else -> ""
    }
    // An unknown itemType yields an empty suffix, leaving only the title and a trailing space.
    val carouselItemContentDescription = "${item.title} $itemTypeContentDescription"

    /**
     * Corrects the padding on the first and last item in the carousel
     */
    val startPadding = if (firstItem && !isTablet()) 20.dp else 10.dp
    val endPadding = if (lastItem && !isTablet()) 20.dp else 10.dp
    var imageWidth = 141.dp
    var imageHeight = 80.dp
    //Doubles the image size on tablets
    if (isTablet()) {
        // This gives 282 x 160 dp on tablets.
        imageWidth *= 2
        imageHeight *= 2
    }
    // The outer padding is only the excess over 10 dp, so it is 10 dp at the phone edges and 0
    // elsewhere. The inner padding(10.dp) adds 10 dp on every side, giving 20 dp at the phone
    // edges and 20 dp between neighbours. Clipping before clickable keeps the ripple inside the
    // rounded corners.
    val carouselModifier = Modifier
        .padding(
            start = startPadding - 10.dp,
            top = 20.dp,
            end = endPadding - 10.dp,
            bottom = 20.dp
        )
        .semantics(mergeDescendants = true) {
            contentDescription = carouselItemContentDescription
        }
        .clip(RoundedCornerShape(5.dp))

    // Remembered so the ripple state survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // Padding after clickable makes the 10 dp inset part of the touch and ripple area.
    val itemModifier = carouselModifier
        .clickable(
            interactionSource = interactionSource,
            indication = rememberRipple(bounded = true),
            onClick = { onItemSelected(item) }
        )
        .padding(10.dp)

    Column(
        modifier = itemModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NewsImage(
            modifier = Modifier
                .size(imageWidth, imageHeight)
                .clip(RoundedCornerShape(5.dp)),
            image = item.image
        )
        //Larger font size on tablets
        val fontSize = if (!isTablet()) 14.sp else 18.sp
        // Matching the image width makes long titles wrap under the image instead of widening the
        // item.
        val textModifier = Modifier
            .width(imageWidth)
            .padding(top = 10.dp)
        NewsText(
            modifier = textModifier,
            text = item.title,
            color = colorResource(id = R.color.color_on_primary),
            fontSize = fontSize,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }
}
