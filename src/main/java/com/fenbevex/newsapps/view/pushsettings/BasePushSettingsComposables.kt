/*
 * Push-topic settings. BasePushSettingsView watches the view model's pushTags LiveData and shows a
 * spinner until it delivers a list, then hands the list to PushTagList, which draws one check row
 * per PushTagItem. Checks are written straight into the caller's selectedPushTags set. Because
 * that set is not observable, a counter state is bumped on each toggle to make the rows redraw.
 * While notifications are off, a notice and, optionally, an allow switch are shown above the
 * topics.
 */
package com.fenbevex.newsapps.view.pushsettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.push.PushItem
import com.fenbevex.newsapps.model.push.PushTagItem
import com.fenbevex.newsapps.viewmodel.push.PushSettingsViewModel

/**
 * The push topics as a list of check boxes; checking one adds its tag to selectedPushTags, which
 * the caller saves. The topics come from the view model; showLoading is true until they are there.
 * While pushes are not enabled for the app the boxes are disabled, unless pushNotEnabledOverride is
 * true.
 */
@Composable
fun BasePushSettingsView(
    viewModel: PushSettingsViewModel,
    selectedPushTags: MutableSet<String>,
    pushNotificationsEnabled: Boolean,
    pushNotEnabledOverride: MutableState<Boolean>,
    permissionDenied: Boolean,
    margin: Dp = 0.dp,
    paddingValues: PaddingValues = PaddingValues(0.dp),
    onPushNotificationsEnabled: ((enabled: Boolean) -> Unit)? = null,
    checkboxSpacing: Dp = 0.dp,
    showLoading: MutableState<Boolean>,
    updateLoadingState: (loading: Boolean) -> Unit = {},
) {
    // observeAsState starts at null, and null means still loading; any list, even an empty one,
    // counts as loaded.
    val pushItems: List<PushItem>? by viewModel.pushTags.observeAsState()
    val textColor = colorResource(R.color.color_on_primary)

    // The effect is keyed on the Boolean, not the list, so it runs at first composition and again
    // only when loading flips. For example: null at first sets showLoading to true; when a list
    // arrives the key becomes false, so showLoading becomes false and updateLoadingState(false) is
    // called.
    LaunchedEffect(pushItems == null) {
        showLoading.value = pushItems == null
        updateLoadingState(pushItems == null)
    }

    // paddingValues is applied first and the horizontal margin inside it; for example, a 16 dp
    // start padding and an 8 dp margin put the content 24 dp from the left.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(paddingValues)
            .padding(horizontal = margin),
    ) {
        // The spinner and the list never show together; the choice follows the same null check
        // that drives the loading flags.
        if (pushItems == null) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = textColor
            )
        } else {
            PushTagList(pushItems.orEmpty(), selectedPushTags, pushNotificationsEnabled, pushNotEnabledOverride,
                permissionDenied, onPushNotificationsEnabled, checkboxSpacing, textColor)
        }
    }
}

/**
 * Draws the notifications-off notice, the optional allow switch, and the topic rows. The check
 * state is read from selectedPushTags on each composition.
 */
@Composable
private fun PushTagList(
    pushItems: List<PushItem>,
    selectedPushTags: MutableSet<String>,
    pushNotificationsEnabled: Boolean,
    pushNotEnabledOverride: MutableState<Boolean>,
    permissionDenied: Boolean,
    onPushNotificationsEnabled: ((enabled: Boolean) -> Unit)?,
    checkboxSpacing: Dp,
    textColor: Color,
) {
    // selectedPushTags is a plain set: each check or uncheck counts here, so the boxes redraw.
    val tagChanges = remember { mutableIntStateOf(0) }
    // checkboxSpacing separates the notice, the switch row and each topic row alike.
    Column(verticalArrangement = Arrangement.spacedBy(checkboxSpacing)) {
        // The topics can be toggled when notifications are on or when the override is set. For
        // example, with notifications off and the override false, the boxes still show their
        // checks but ignore taps.
        val tagsEnabled = pushNotificationsEnabled || pushNotEnabledOverride.value
        // permissionDenied picks which notice explains why notifications are off.
        if (!pushNotificationsEnabled) {
            Text(
                text = stringResource(
                    if (permissionDenied) R.string.push_settings_permission_denied
                    else R.string.push_settings_notifications_off
                ),
                color = textColor,
                fontSize = 14.sp
            )
            // The switch row appears only when the caller passes a callback. Its value is fixed at
            // false, so a tap always calls onEnabled(true); the Switch has no handler of its own
            // and always shows off.
            onPushNotificationsEnabled?.let { onEnabled ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .toggleable(value = false, role = Role.Switch, onValueChange = onEnabled)
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.push_settings_allow_notifications),
                        color = textColor,
                        fontSize = 16.sp,
                        modifier = Modifier.weight(1f)
                    )
                    Switch(checked = false, onCheckedChange = null)
                }
            }
        }

        // Reading the counter here makes this composition depend on it, so each increment below
        // reruns the loop and re-reads contains for every row. Without this read, a toggle would
        // change the set but leave the boxes as they were drawn.
        tagChanges.intValue
        // Only PushTagItem entries get a row, in list order; other kinds of PushItem are skipped.
        pushItems.filterIsInstance<PushTagItem>().forEach { item ->
            val checked = selectedPushTags.contains(item.tag)
            // The whole row is the toggle, with the checkbox role, so tapping the title works too.
            // Adding a tag that is already in the set, or removing one that is not, leaves the set
            // unchanged.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .toggleable(value = checked, enabled = tagsEnabled, role = Role.Checkbox) { check ->
                        if (check) selectedPushTags.add(item.tag) else selectedPushTags.remove(item.tag)
                        // The bump comes after the set changes, so the redraw it triggers sees the
                        // new contents.
                        tagChanges.intValue++
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With onCheckedChange null, the checkbox only draws the state; the row handles
                // the tap, so there is one touch target and one accessibility node.
                Checkbox(
                    checked = checked,
                    onCheckedChange = null,
                    enabled = tagsEnabled,
                    colors = CheckboxDefaults.colors(
                        checkedColor = colorResource(R.color.color_accent),
                        uncheckedColor = textColor
                    )
                )
                Text(
                    text = item.title,
                    color = textColor,
                    fontSize = 16.sp,
                    modifier = Modifier.padding(start = 12.dp, top = 12.dp, bottom = 12.dp)
                )
            }
        }
    }
}
