/*
 * Builds the onboarding screen where the user picks push notification topics before moving on. A
 * back button sits above an OverflowColumn, whose top part holds a header and BasePushSettingsView
 * and whose bottom part holds the submit button. The header appears only once BasePushSettingsView
 * reports through updateLoadingState that loading has finished, because both read and write one
 * remembered loading state. On submit, PushSettingsViewModel syncs the selected tags and then
 * calls the delegate to continue, while the back button hands navigation to the delegate as well.
 */
package com.fenbevex.newsapps.view.onboarding.pushsettings

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.model.push.PushItem
import com.fenbevex.newsapps.view.base.BackButton
import com.fenbevex.newsapps.view.base.NewsButton
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.OverflowColumn
import com.fenbevex.newsapps.view.base.StationLogo
import com.fenbevex.newsapps.view.base.isTablet
import com.fenbevex.newsapps.view.base.standardSideMargin
import com.fenbevex.newsapps.view.onboarding.pushsettings.delegate.OBPushSettingsViewDelegate
import com.fenbevex.newsapps.view.pushsettings.BasePushSettingsView
import com.fenbevex.newsapps.viewmodel.push.PushSettingsViewModel

/**
 * selectedPushTags is passed by reference both to BasePushSettingsView and to syncTags, so
 * whatever the settings view adds to or removes from this set is what gets synced on submit.
 */
@Composable
internal fun OnboardingPushSettingsView(
    newsConfiguration: NewsConfiguration,
    delegate: OBPushSettingsViewDelegate,
    pushItems: List<PushItem>,
    selectedPushTags: MutableSet<String>,
    pushNotificationsEnabled: Boolean,
    pushEnabledOverride: Boolean,
    permissionDenied: Boolean,
) {
    // Scoped to the hosting activity when there is one, otherwise to the local store owner
    val context = LocalContext.current
    // Both branches yield a Lazy, so the by delegation compiles either way; lazyOf wraps the
    // instance that viewModel() has already resolved.
    val pushSettingsViewModel: PushSettingsViewModel by if (context is ComponentActivity) {
        context.viewModels<PushSettingsViewModel>()
    } else {
        lazyOf(viewModel<PushSettingsViewModel>())
    }
    val submitButtonText: String = stringResource(R.string.ob_push_settings_form_button_text)
    var submitClicked by remember { mutableStateOf(false) }

    val sideMargin = standardSideMargin()
    // Tablets get 50.dp of top margin and other devices 40.dp; the value goes to OverflowColumn as
    // topMargin.
    val contentTopMargin = if (isTablet()) 50.dp else 40.dp
    val submitContentDescription = stringResource(R.string.cd_submit_button)
    // Starts as true, so on first composition the title and logo stay hidden until
    // BasePushSettingsView sets the flag to false; remember keeps the value across recompositions.
    val loadingState = remember { mutableStateOf(true) }
    // Delegates to the same state object that is passed as showLoading below. Writes from
    // updateLoadingState and reads in topView therefore share one value.
    var isLoading by loadingState

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This screen does no navigation of its own; going back is left entirely to the delegate.
        BackButton {
            delegate.navigateBack()
        }
        // OverflowColumn receives the settings content as topView and the submit button as
        // bottomView, and applies 20.dp spacing and the computed margins.
        OverflowColumn(
            topView = {
                Spacer(Modifier
                    .fillMaxWidth()
                    .height(20.dp))

                if (!isLoading) {
                    // The title string is formatted with the station's brand name taken from the
                    // configuration.
                    NewsText(
                        Modifier.fillMaxWidth(),
                        text = stringResource(
                            R.string.ob_push_settings_title,
                            newsConfiguration.stationDetails.brandName
                        ),
                        color = colorResource(R.color.color_on_primary),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.SemiBold,
                        shimmer = isLoading,
                    )
                    Spacer(Modifier
                        .fillMaxWidth()
                        .height(30.dp))

                    // The logo gets a fixed 60.dp height and is given the same loading flag as the
                    // title.
                    StationLogo(
                        modifier = Modifier.height(60.dp),
                        isLoading = isLoading
                    )
                    Spacer(Modifier
                        .fillMaxWidth()
                        .height(30.dp))
                }

                BasePushSettingsView(
                    viewModel = pushSettingsViewModel,
                    selectedPushTags = selectedPushTags,
                    pushNotificationsEnabled = pushNotificationsEnabled,
                    pushNotEnabledOverride = mutableStateOf(pushEnabledOverride),
                    checkboxSpacing = 5.dp,
                    permissionDenied = permissionDenied,
                    showLoading = loadingState,
                    updateLoadingState = { loading ->
                        isLoading = loading
                    }
                )
            },
            bottomView = {
                Spacer(Modifier.height(25.dp))

                NewsButton(
                    onClick = {
                        pushSettingsViewModel.syncTags(
                            selectedTags = selectedPushTags
                        ) {
                            // Moving past this step happens only when syncTags invokes this
                            // callback, not at the moment the button is clicked.
                            delegate.submitPushSettings()
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(65.dp)
                        .semantics {
                            // Screen readers announce the cd_submit_button string instead of the
                            // visible label.
                            contentDescription = submitContentDescription
                            // Marking the role as Button lets accessibility services describe the
                            // element as a button.
                            role = Role.Button
                        },
                    shape = RoundedCornerShape(40.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(R.color.color_accent_alt),
                    )
                ) {
                    // The label is the ob_push_settings_form_button_text string, resolved once
                    // near the top of the function.
                    Text(text = submitButtonText)
                }
            },
            spacing = 20.dp,
            sideMargin = sideMargin,
            topMargin = contentTopMargin,
        )
    }
}
