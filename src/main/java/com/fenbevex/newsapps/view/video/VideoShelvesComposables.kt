/*
 * Shows a horizontal row of selectable shelf chips for a watch view model and starts video loading
 * when a chip is picked. VideoShelvesView observes the model's shelves, drops the empty ones and
 * lays each remaining shelf out with ShelfView. A tap stores the chip's index in the caller-owned
 * selectedShelfState and asks the model to load that shelf's videos by its position in the full
 * list. On first composition, a saved selection above zero is replayed the same way, while
 * ShelfView only turns selection into colors, a spoken description and edge padding.
 */
package com.fenbevex.newsapps.view.video

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.video.VideoShelf
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.isTablet
import com.fenbevex.newsapps.viewmodel.video.WatchViewModel

@Composable
fun VideoShelvesView(viewModel: WatchViewModel, listState: LazyListState, selectedShelfState: MutableIntState) {
    val context = LocalContext.current
    // Starting from an empty list means nothing is drawn until the LiveData emits, and the elvis
    // turns a posted null into an empty list as well.
    val shelves: List<VideoShelf> = viewModel.shelves.observeAsState(listOf()).value ?: listOf()

    // Returning here keeps the LaunchedEffect out of composition, so the restore waits until
    // shelves arrive.
    if (shelves.isEmpty()) {
        return
    }

    // Shelves whose isEmpty() reports true get no chip.
    val nonEmptyShelves = shelves.filter { !it.isEmpty() }
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 10.dp),
        state = listState
    ) {
        // index and selectedShelfState count positions in nonEmptyShelves, while the view model
        // takes the shelf's position in the unfiltered list. The two differ once an empty shelf
        // comes earlier.
        itemsIndexed(nonEmptyShelves) { index, shelf ->
            ShelfView(
                shelf = shelf,
                selected = selectedShelfState.intValue == index,
                isFirstItem = shelf == nonEmptyShelves.first(),
                isLastItem = shelf == nonEmptyShelves.last(),
                onClick = {
                    selectedShelfState.intValue = index
                    viewModel.loadShelfVideos(
                        context = context,
                        fetch = false,
                        updateUI = true,
                        pos = shelves.indexOf(it)
                    )
                }
            )
        }
    }
    // Restores the previously selected shelf's videos on first composition
    LaunchedEffect(Unit) {
        // Zero is not replayed, though chip 0 still draws as selected. Example: with shelves [A,
        // empty, B] and a saved value of 1, nonEmptyShelves[1] is B and shelves.indexOf(B) is 2,
        // the position the model receives.
        if (selectedShelfState.intValue > 0) {
            Log.d(
                "Fix Watch Tab Restore",
                "load shelf videos pos ${selectedShelfState.intValue}"
            )
            viewModel.loadShelfVideos(context, fetch = false, updateUI = true, shelves.indexOf(nonEmptyShelves[selectedShelfState.intValue]))
        }
    }
}

@Composable
fun ShelfView(
    shelf: VideoShelf,
    selected: Boolean,
    isFirstItem: Boolean = false,
    isLastItem: Boolean = false,
    onClick: (VideoShelf) -> Unit
) {
    // Selection swaps the two colors, giving a color_on_shelf fill with color_primary text instead
    // of the reverse.
    val style = if (selected) {
        ShelfStyle(
            backgroundColor = colorResource(id = R.color.color_on_shelf),
            foregroundColor = colorResource(id = R.color.color_primary)
        )
    } else {
        ShelfStyle(
            backgroundColor = colorResource(id = R.color.color_primary),
            foregroundColor = colorResource(id = R.color.color_on_shelf)
        )
    }

    // A null title becomes an empty string in both format strings.
    val contentDescription = if (selected) {
        stringResource(R.string.cd_shelf_type_selected_format, shelf.title ?: "")
    } else {
        stringResource(R.string.cd_shelf_type_format, shelf.title ?: "")
    }

    // A first chip gets 20.dp on tablets and 15.dp otherwise, and any other chip gets 10.dp. A
    // single shelf is both first and last, so it gets the wider value on both sides.
    val startPadding = if (isFirstItem && isTablet()) 20.dp else if (isFirstItem) 15.dp else 10.dp
    val endPadding = if (isLastItem && isTablet()) 20.dp else if (isLastItem) 15.dp else 10.dp

    // clearAndSetSemantics replaces the children's semantics, so accessibility services read only
    // the formatted description, not the title text again.
    Box(
        modifier = Modifier
            .padding(
                start = startPadding,
                top = 5.dp,
                end = endPadding,
                bottom = 5.dp
            )
            .semantics(mergeDescendants = true) { }
            .clearAndSetSemantics { this.contentDescription = contentDescription },
        contentAlignment = Alignment.TopStart
    ) {
        // The border stays color_on_shelf whatever the selection. Clipping before clickable keeps
        // the ripple inside the rounded shape, and the padding after clickable makes the whole
        // padded chip tappable.
        Box(
            modifier = Modifier
                .background(color = style.backgroundColor, shape = RoundedCornerShape(20.dp))
                .border(
                    width = 2.dp,
                    color = colorResource(id = R.color.color_on_shelf),
                    shape = RoundedCornerShape(20.dp)
                )
                .clip(RoundedCornerShape(20.dp))
                .clickable {
                    // The shelf is handed back so the caller can look up its position in the
                    // unfiltered list.
                    onClick(shelf)
                }
                .align(Alignment.Center)
                .padding(horizontal = 20.dp, vertical = 10.dp),
            contentAlignment = Alignment.TopStart
        ) {
            NewsText(
                text = shelf.title ?: "",
                color = style.foregroundColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.ExtraBold
            )
        }
    }
}
