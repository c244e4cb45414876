/*
 * Builds a Compose overlay for picking the weather location: a close button, an address search
 * field, the first search result, a status line, a current-location toggle and a restore-default
 * button, stacked above a translucent area that dismisses the overlay when tapped. Each child
 * except the status line resolves WeatherViewModel on its own, taking the activity's instance when
 * the context is a ComponentActivity and the composition's owner otherwise. The children talk
 * through that view model's LiveData and through one shared MutableState<Boolean>, which decides
 * whether the toggle row is shown. The search field sets it to true when emptied or cleared, and
 * the result view sets it to false when results arrive. Actions call the view model first and then
 * the optional delegate's onClose, and the close paths also pass the tab title to
 * onSendAccessibilityEvent.
 */
package com.fenbevex.newsapps.view.weather.location

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.utils.configuration.NewsAppConfiguration
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.TransparentWhiteCursorTextField
import com.fenbevex.newsapps.view.base.sendAccessibilityEvent
import com.fenbevex.newsapps.view.weather.location.delegate.WeatherLocationViewDelegate
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel

/**
 * Announced from LocationResultView each time it composes with a non-empty result list.
 */
private const val ACCESSIBILITY_MSG_LOCATION_OPTION_AVAILABLE =
    "Location option available below"

/**
 * Root of the overlay; the listener may be null, in which case taps still update the view model
 * but nothing is closed or announced.
 */
@Composable
fun WeatherLocationView(listener: WeatherLocationViewDelegate? = null) {
    val ctx = LocalContext.current
    // In an activity this resolves to the activity-scoped instance; otherwise viewModel() is
    // called eagerly and wrapped so both branches satisfy the same delegated property.
    val viewModel: WeatherViewModel by if (ctx is ComponentActivity) {
        ctx.viewModels<WeatherViewModel>()
    } else {
        lazyOf(androidx.lifecycle.viewmodel.compose.viewModel<WeatherViewModel>())
    }
    // Starts true so the toggle is visible until a search returns results; it is handed to the
    // input, result and toggle views, which read or write it.
    val showLocationOption = remember {
        mutableStateOf(true)
    }
    // Resolved here because stringResource is composable and cannot be called inside the clickable
    // and semantics lambdas below.
    val closeLocationScreenContentDescription = stringResource(R.string.cd_close_enter_location)
    val weatherTabTitle = stringResource(R.string.weather_tab_title)

    Column(modifier = Modifier) {
        // Column of Tappable Components
        Column(
            modifier = Modifier
                .background(colorResource(id = R.color.color_primary_alt))
                .padding(start = 50.dp, end = 50.dp, top = 30.dp, bottom = 30.dp)
        ) {
            // Close Button
            CloseButtonView(modifier = Modifier.align(Alignment.End),
                viewModel = viewModel,
                listener = listener,
                weatherTabTitle = weatherTabTitle)

            // 20dp spacer
            Spacer(modifier = Modifier.height(20.dp))

            // Location Input Field
            LocationInputView(showLocationOption)

            // Sits between the field and the status line so the result appears right under the
            // search box; it emits nothing while the results are null or empty.
            LocationResultView(listener, showLocationOption)

            // Current Location Text (Showing or Loading)
            CurrentLocationTextView(viewModel)

            // Current Location Toggle Button
            CurrentLocationToggleView(listener, showLocationOption)

            // Restore to default location button
            RestoreLocationToggleView(listener)
        }

        // Translucent bottom container takes up rest of the screen
        // Tapping closes this overlay
        val interactionSource = remember { MutableInteractionSource() }
        // weight(1f) makes this scrim fill whatever height the upper column leaves, and indication
        // = null removes the ripple so the tap shows no visual feedback.
        Box(
            Modifier
                .fillMaxWidth()
                .background(Color(0f, 0f, 0f, .25f))
                .weight(1f)
                .clickable(
                    interactionSource = interactionSource, indication = null
                ) {
                    // Same sequence as CloseButtonView: clear the results, close, then hand the
                    // tab title to the delegate for announcement.
                    viewModel.clearLocationResults()
                    listener?.onClose()
                    listener?.onSendAccessibilityEvent(weatherTabTitle)
                }
                .semantics {
                    contentDescription = closeLocationScreenContentDescription
                }
        )
    }
}

/**
 * Close pill aligned to the end by the caller; its label is the literal "Close" while its image
 * description comes from resources.
 */
@Composable
fun CloseButtonView(
    modifier : Modifier = Modifier,
    viewModel : WeatherViewModel,
    listener: WeatherLocationViewDelegate?,
    weatherTabTitle: String
) {
    val closeButtonContentDescription = stringResource(R.string.cd_close_button)
    Row(modifier = modifier
        .background(
            colorResource(id = R.color.color_accent),
            RoundedCornerShape(20.dp)
        )
        .clickable {
            // Results are cleared before onClose, matching the scrim's order.
            viewModel.clearLocationResults()
            listener?.onClose()
            listener?.onSendAccessibilityEvent(weatherTabTitle)
        }
        .padding(start = 10.dp, end = 5.dp),
        verticalAlignment = Alignment.CenterVertically

    ) {
        NewsText(modifier = null,
            text = "Close",
            color = colorResource(id = R.color.color_on_primary_alt) ,
            fontSize = 12.sp ,
            fontWeight = FontWeight.Normal )
        Image(
            painter = painterResource(R.drawable.ic_expand_less),
            contentDescription = closeButtonContentDescription,
        )
    }
}

/**
 * Search box whose text lives only in this composable's remembered state, so the text is lost when
 * the view leaves composition while results stay in the view model.
 */
@Composable
fun LocationInputView(
    showLocationOptionState : MutableState<Boolean>
) {
    val ctx = LocalContext.current
    val viewModel : WeatherViewModel by if (ctx is ComponentActivity) {
        ctx.viewModels<WeatherViewModel>()
    } else {
        lazyOf(androidx.lifecycle.viewmodel.compose.viewModel<WeatherViewModel>())
    }

    var locationInputText by remember {
        mutableStateOf("")
    }
    var showClearButton by remember {
        mutableStateOf(false)
    }
    // The initial value is true, so the field stays disabled until isLocationLoading first emits
    // false.
    val isLoading by viewModel.isLocationLoading.observeAsState(initial = true)

    Box(
        modifier = Modifier
            .height(42.dp)
            .background(
                colorResource(id = R.color.color_segmented_tool_background_alt),
                RoundedCornerShape(20.dp)
            )
    ) {
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(start = 15.dp, end = 15.dp, top = 2.dp),
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_search),
                contentDescription = stringResource(id = R.string.cd_search_image),
                modifier = Modifier
                    .padding(top = 1.dp)
                    .size(20.dp)
            )

            // A search runs on every change once the text has more than two characters: typing
            // "Par" searches "Par", then "Pari" searches again, while "Pa" alone does nothing.
            TransparentWhiteCursorTextField(
                modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp, top = 2.dp)
                    .height(20.dp)
                    .weight(1f),
                enabled = !isLoading,
                locationInputText,
                hint = stringResource(id = R.string.weather_location_search_hint),
                onStringChanged = {
                    locationInputText = it
                    if (locationInputText.isNotEmpty()) {
                        // Once shown, the clear button stays visible while any text remains; only
                        // an empty field hides it.
                        showClearButton = true
                    }
                    if (locationInputText.length > 2) {
                        // Start search
                        viewModel.searchForLocationAddress(locationInputText)
                    }
                    else if (locationInputText.isEmpty()) {
                        // Only an empty field resets the state, so deleting back to two characters
                        // neither clears the results nor restores the toggle row.
                        viewModel.clearLocationResults()
                        showClearButton = false
                        // Brings the toggle row back, since LocationResultView only ever sets this
                        // flag to false.
                        showLocationOptionState.value = true
                    }
                },
                keyboardCapitalization = KeyboardCapitalization.Words
            )
            // Clear icon, drawn only after the user has typed something.
            if (showClearButton) {
                Image(
                    painter = painterResource(id = R.drawable.ic_close_white_24dp),
                    contentDescription = stringResource(id = R.string.cd_clear_image),
                    modifier = Modifier
                        .size(20.dp)
                        .clickable {
                            // Same end state as emptying the text by hand.
                            locationInputText = ""
                            // The text is emptied directly, so onStringChanged does not run and
                            // its reset steps are repeated here.
                            showClearButton = false
                            viewModel.clearLocationResults()
                            showLocationOptionState.value = true
                        }
                )
            }
        }
    }
}

/**
 * Shows only the first address in the observed results as one tappable row; extra addresses are
 * ignored.
 */
@Composable
fun LocationResultView(
    listener: WeatherLocationViewDelegate?,
    showLocationOptionState : MutableState<Boolean>
) {
    val ctx = LocalContext.current
    val viewModel : WeatherViewModel by if (ctx is ComponentActivity) {
        ctx.viewModels<WeatherViewModel>()
    } else {
        lazyOf(androidx.lifecycle.viewmodel.compose.viewModel<WeatherViewModel>())
    }

    val locationResults by viewModel.locationResults.observeAsState()
    locationResults?.let { addresses ->
        if (addresses.isNotEmpty()) {
            sendAccessibilityEvent(ACCESSIBILITY_MSG_LOCATION_OPTION_AVAILABLE)
            // Written during composition so the toggle row hides while a result is offered.
            showLocationOptionState.value = false
            // Use the first address as the result
            val address = addresses.first()
            // Join all address lines, separated by spaces
            val sb = StringBuilder()
            for (i in 0..address.maxAddressLineIndex) {
                sb.append(address.getAddressLine(i))
                sb.append(" ")
            }
            val accessibilityAddressDescription = sb.toString().trim()
            // Built from the joined address, so the spoken text matches the visible label.
            val cdDoubleTapToSelect = stringResource(R.string.cd_double_tap_format, accessibilityAddressDescription)
            // Box containing address info with a tap to select this
            Box(
                modifier = Modifier
                    .padding(top = 18.dp, bottom = 20.dp)
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.color_accent))
                    .clickable {
                        // Applies the chosen address, then clears the results so this row
                        // disappears, then closes; the show-option flag is not reset here.
                        viewModel.setCurrentLocationFromAddress(address)
                        viewModel.clearLocationResults()
                        listener?.onClose()
                    }
                    .clearAndSetSemantics {
                        // clearAndSetSemantics drops the child text's semantics, so a screen
                        // reader hears only this formatted string.
                        contentDescription = cdDoubleTapToSelect
                    }

            ) {
                NewsText(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(
                            start = 20.dp,
                            end = 20.dp,
                            top = 13.dp,
                            bottom = 13.dp
                        ),
                    text = accessibilityAddressDescription,
                    color = colorResource(id = R.color.color_on_primary_alt),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }
    }

}

/**
 * Takes the view model from its caller instead of resolving its own.
 */
@Composable
fun CurrentLocationTextView(viewModel: WeatherViewModel) {
    // Reads loading, not isLocationLoading, with an initial value of true, so the loading format
    // is shown until the first emission.
    val isLoading by viewModel.loading.observeAsState(initial = true)
    val weatherLocation by viewModel.weatherLocation.observeAsState()
    val currentLocationText = if (isLoading) {
        // A null location shows an empty name inside the chosen format.
        stringResource(R.string.loading_weather_location_format, weatherLocation?.getDisplayName() ?: "")
    } else {
        stringResource(R.string.showing_weather_location_format, weatherLocation?.getDisplayName() ?: "")
    }

    Row( verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .padding(start = 10.dp, top = 30.dp, end = 10.dp, bottom = 5.dp)) {
        NewsText(
            modifier = null,
            text = currentLocationText,
            color = colorResource(id = R.color.color_on_primary_alt),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Current-location toggle, shown only while the shared flag is true.
 */
@Composable
fun CurrentLocationToggleView(
    listener: WeatherLocationViewDelegate?,
    showLocationOptionState : MutableState<Boolean>
) {
    val ctx = LocalContext.current
    val viewModel : WeatherViewModel by if (ctx is ComponentActivity) {
        ctx.viewModels<WeatherViewModel>()
    } else {
        lazyOf(androidx.lifecycle.viewmodel.compose.viewModel<WeatherViewModel>())
    }

    val isCurrentLocation by viewModel.isCurrentLocation.observeAsState(initial = false)
    // The initial value here is false, unlike the search field, so this row starts enabled before
    // the first emission.
    val isLoading by viewModel.isLocationLoading.observeAsState(initial = false)

    // toggle currentLocation
    val toggleCurrentLocationStatusText = if (!isCurrentLocation) {
        stringResource(id = R.string.on)
    } else {
        stringResource(id = R.string.off)
    }
    // Same format and argument as changeLocationButtonText below; this copy becomes the row's only
    // accessibility description.
    val message = stringResource(id = R.string.weather_current_location_toggle_format,
        toggleCurrentLocationStatusText)
    if (showLocationOptionState.value) {
        // Toggle Location Button
        Row(modifier =
        Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Taps are ignored while the location is loading; otherwise the toggle is flipped
                // and the overlay closes.
                if (!isLoading) {
                    viewModel.toggleCurrentLocation()
                    listener?.onClose()
                }
            }
            .padding(start = 10.dp, end = 10.dp, top = 20.dp, bottom = 5.dp)
            .semantics(mergeDescendants = true) {
            }
            .clearAndSetSemantics {
                // clearAndSetSemantics replaces the semantics of the whole row, including the
                // image and text, with this one message.
                contentDescription = message
            },
            verticalAlignment = Alignment.CenterVertically) {
            // While loading, the icon drops to half opacity and the text switches to the disabled
            // colour, as a visual sign that taps are ignored.
            val alpha = if (isLoading) .5f else 1f
            Image(painter = painterResource(id = R.drawable.ic_near_me),
                contentDescription = stringResource(id = R.string.cd_near_me_image),
                alpha = alpha)
            val textColor = if (isLoading) {
                colorResource(id = R.color.color_on_primary_alt_disabled)
            } else {
                colorResource(id = R.color.color_on_primary_alt)
            }
            val changeLocationButtonText = stringResource(id = R.string.weather_current_location_toggle_format,
                toggleCurrentLocationStatusText)
            NewsText(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 20.dp, end = 0.dp, top = 0.dp, bottom = 0.dp),
                color = textColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                text = changeLocationButtonText
            )
        }
    }
}

/**
 * Restore-default button, shown only after the user has moved away from the configured location.
 */
@Composable
fun RestoreLocationToggleView(
    listener : WeatherLocationViewDelegate?,
) {
    val ctx = LocalContext.current
    val viewModel : WeatherViewModel by if (ctx is ComponentActivity) {
        ctx.viewModels<WeatherViewModel>()
    } else {
        lazyOf(androidx.lifecycle.viewmodel.compose.viewModel<WeatherViewModel>())
    }

    // Both flags default to false, so the row stays hidden until the view model reports a custom
    // address or current location.
    val isCustomAddress by viewModel.isCustomAddress.observeAsState(initial = false)
    val isCurrentLocation by viewModel.isCurrentLocation.observeAsState(initial = false)
    val isLoading by viewModel.isLocationLoading.observeAsState(initial = false)
    // Either a searched address or device location counts as a departure from the default.
    if (isCustomAddress || isCurrentLocation) {
        // Restore default location if either custom address or current location is selected
        val restoreLocationButtonText =
            stringResource(id = R.string.weather_restore_default_location_format, NewsAppConfiguration.configuration.location.getCityState())
        Row(modifier =
        Modifier
            .clickable(interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Ignored while loading; otherwise restoreStationLocation runs before onClose,
                // which hides this row once the flags update.
                if (!isLoading) {
                    viewModel.restoreStationLocation()
                    listener?.onClose()
                }
            }
            .padding(start = 10.dp, end = 10.dp, top = 15.dp, bottom = 10.dp)
            .semantics(mergeDescendants = true) {
            }
            .clearAndSetSemantics {
                // Shares the text with the visible label below, which formats the same resource
                // with the same argument.
                contentDescription = restoreLocationButtonText
            },
            verticalAlignment = Alignment.CenterVertically) {
            // Same half-opacity dimming as the toggle row while a location load is in progress.
            val alpha = if (isLoading) .5f else 1f
            // Home Image
            Image(painter = painterResource(id = R.drawable.ic_home),
                contentDescription = stringResource(id = R.string.cd_home_image),
                alpha = alpha)
            val textColor = if (isLoading) {
                colorResource(id = R.color.color_on_primary_alt_disabled)
            } else {
                colorResource(id = R.color.color_on_primary_alt)
            }
            NewsText(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 20.dp, end = 0.dp, top = 0.dp, bottom = 0.dp),
                color = textColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                text = stringResource(id = R.string.weather_restore_default_location_format, NewsAppConfiguration.configuration.location.getCityState())
            )
        }
    }
}
