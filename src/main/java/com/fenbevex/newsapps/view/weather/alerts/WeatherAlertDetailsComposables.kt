/*
 * Shows one weather alert's details as a vertically scrollable page under the standard toolbar:
 * the subscribable area title in large heavy type, then the description of the alert's first text
 * entry. The horizontal margin comes from standardSideMargin(landscapeState), so a change to that
 * state changes the padding on recomposition. The toolbar's navigation press is sent to the
 * back-press dispatcher.
 */
package com.fenbevex.newsapps.view.weather.alerts

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.weather.alerts.WeatherAlert
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.StandardToolbarScaffold
import com.fenbevex.newsapps.view.base.standardSideMargin

/**
 * Requires weatherAlert.data.texts to hold at least one entry, since first() throws
 * NoSuchElementException on an empty list; any later entries are not shown.
 */
@Composable
fun WeatherAlertDetailsView(weatherAlert: WeatherAlert, landscapeState: MutableState<Boolean>) {

    // The back arrow goes back as the system back does, which closes this screen.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // When no dispatcher owner is in the composition, backDispatcher is null and the navigation
    // press does nothing.
    StandardToolbarScaffold(onNavPressed = { backDispatcher?.onBackPressed() }) {
        // Only the horizontal padding uses this value; vertical padding stays at zero.
        val standardSideMargin = standardSideMargin(landscapeState)
        // The background is applied before the padding, so the margin strips are painted in the
        // primary colour as well.
        Box(
            Modifier
                .fillMaxSize()
                .background(colorResource(R.color.color_primary))
                .padding(
                    horizontal = standardSideMargin,
                    vertical = 0.dp
                ), Alignment.TopStart
        ) {
            // The 20dp top padding comes after verticalScroll in the chain, so it lies inside the
            // scrolling content and scrolls away with it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .background(colorResource(R.color.color_primary))
                    .padding(0.dp, 20.dp, 0.dp, 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                NewsText(
                    modifier = Modifier.padding(
                        top = 0.dp
                    ),
                    text = weatherAlert.subscribableArea.saTitle,
                    color = colorResource(R.color.color_on_primary),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                // The visible gap between title and description is 20dp: this 10dp spacer plus the
                // next text's 10dp top padding.
                Spacer(Modifier.height(10.dp))
                NewsText(
                    modifier = Modifier.padding(
                        top = 10.dp
                    ),
                    text = weatherAlert.data.texts.first().desc,
                    color = colorResource(R.color.color_on_primary),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal
                )

            }
        }
    }
}
