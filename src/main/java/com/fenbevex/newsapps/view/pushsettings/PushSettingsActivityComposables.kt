/*
 * Builds the push-settings screen in Compose and saves the chosen topics when the user leaves it.
 * PushSettingsActivityView lays out a top bar with a back arrow above a 20dp gap and the shared
 * settings body, BasePushSettingsView. The caller's selectedPushTags set is shared by the body and
 * the save step, and it is read only when saving. Both the back arrow and a true
 * backNavigationState call savePushSettingsAndExit. That function sorts the view model's tag items
 * into chosen and unchosen, sends both to the view model, sets the enabled flag and then asks the
 * delegate to finish.
 */
package com.fenbevex.newsapps.view.pushsettings

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.push.PushItem
import com.fenbevex.newsapps.model.push.PushTagItem
import com.fenbevex.newsapps.view.base.standardSideMargin
import com.fenbevex.newsapps.view.pushsettings.delegate.PushSettingsViewDelegate
import com.fenbevex.newsapps.viewmodel.push.PushSettingsViewModel
import java.util.LinkedHashSet

@Composable
fun PushSettingsActivityView(
    delegate: PushSettingsViewDelegate,
    pushItems: List<PushItem>?,
    selectedPushTags: MutableSet<String>,
    pushNotificationsEnabled: Boolean,
    pushNotEnabledOverride: MutableState<Boolean> = mutableStateOf(false),
    permissionDenied: Boolean,
    backNavigationState: MutableState<Boolean>,
    onPushNotificationsEnabled: ((enabled: Boolean) -> Unit)? = null
) {
    // The context's type picks where the view model comes from. Hosted in a ComponentActivity, it
    // shares the activity's instance.
    val context: Context = LocalContext.current
    // Activity-scoped view model when hosted in an activity, otherwise from the local store owner
    val viewModel: PushSettingsViewModel by when (context) {
        is ComponentActivity -> context.viewModels<PushSettingsViewModel>()
        else -> {
            // With no owner in the composition, checkNotNull throws IllegalStateException with
            // this message.
            val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }
            // lazyOf wraps the instance already fetched, so both branches yield a Lazy for the
            // `by` delegate.
            lazyOf(viewModel<PushSettingsViewModel>(viewModelStoreOwner = viewModelStoreOwner))
        }
    }
    // stringResource is composable, so the text is resolved here and passed to the navigation icon
    // as a plain string.
    val backText = stringResource(R.string.cd_back)
    val margin = standardSideMargin()

    Scaffold(
        modifier = Modifier.background(colorResource(R.color.color_primary)),
        topBar = {
            TopAppBar(
                title = {
                    PushSettingsTitle()
                },
                navigationIcon = {
                    PushSettingsNavigationIcon(
                        contentDesc = backText,
                        delegate = delegate,
                        selectedPushTags = selectedPushTags,
                        viewModel = viewModel
                    )
                },
                backgroundColor = colorResource(R.color.color_primary),
                contentColor = colorResource(R.color.color_on_primary),
                elevation = 0.dp
            )
        },
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.color_primary)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(20.dp)
                )
                // The body shows loading while pushItems is null. A non-null list, even an empty
                // one, counts as loaded.
                BasePushSettingsView(
                    viewModel = viewModel,
                    selectedPushTags = selectedPushTags,
                    pushNotificationsEnabled = pushNotificationsEnabled,
                    pushNotEnabledOverride = pushNotEnabledOverride,
                    permissionDenied = permissionDenied,
                    margin = margin,
                    paddingValues = innerPadding,
                    onPushNotificationsEnabled = onPushNotificationsEnabled,
                    showLoading = mutableStateOf(pushItems == null)
                )
            }
        }
    )

    // LaunchedEffects
    LaunchedEffect(backNavigationState.value) {
        // The effect restarts each time the value changes, and only a true value saves and exits.
        // Going back to false does nothing.
        if (backNavigationState.value) {
            savePushSettingsAndExit(delegate, viewModel, selectedPushTags)
        }
    }
}

@Composable
fun PushSettingsTitle() {
    Text(text = stringResource(R.string.push_settings_title))
}

// The back arrow saves the chosen topics and closes the screen, as back navigation does.
@Composable
fun PushSettingsNavigationIcon(
    contentDesc: String,
    delegate: PushSettingsViewDelegate,
    selectedPushTags: Set<String>,
    viewModel: PushSettingsViewModel
) {
    IconButton(onClick = { savePushSettingsAndExit(delegate, viewModel, selectedPushTags) }) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = contentDesc)
    }
}

/**
 * It uses the view model's tag list as it is at call time. If that list is null or empty, two
 * empty sets are sent.
 */
private fun savePushSettingsAndExit(
    delegate: PushSettingsViewDelegate,
    viewModel: PushSettingsViewModel,
    selectedPushTags: Set<String>
) {
    val pushItems: List<PushItem> = viewModel.pushTags.value ?: emptyList()
    
    // LinkedHashSet keeps the items' order and drops repeated tags.
    val setTags = LinkedHashSet<String>()
    val unsetTags = LinkedHashSet<String>()
    
    // Only PushTagItem entries count, and other items are skipped. For example, with items tagged
    // a, b and c and selected {a, x}: setTags is {a} and unsetTags is {b, c}, and x is ignored
    // because no item carries it.
    pushItems.forEach { pushItem ->
        if (pushItem is PushTagItem) {
            if (selectedPushTags.contains(pushItem.tag)) {
                setTags.add(pushItem.tag)
            } else {
                unsetTags.add(pushItem.tag)
            }
        }
    }
    
    viewModel.updateTags(setTags, unsetTags)
    // Notifications count as enabled when any tag is selected, including one with no matching
    // item, such as x above.
    viewModel.setPushNotificationsEnabled(selectedPushTags.isNotEmpty())
    // The screen finishes only after both view-model calls have been issued.
    delegate.onActivityFinish()
}
