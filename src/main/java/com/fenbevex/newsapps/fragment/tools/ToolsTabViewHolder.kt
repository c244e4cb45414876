/*
 * Builds the Tools settings list in Compose from values that are not Compose state: preferences,
 * the theme repository, the text size and the session token. View reads changedState first, so
 * every handler that bumps it recomposes the list and reads all these values again. The scroll
 * position goes into the bundle under SCROLL_POSITION. restoreInstanceState replaces the
 * ScrollState object, so the list starts at the saved offset only if that call comes before View
 * composes.
 */
package com.fenbevex.newsapps.fragment.tools

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.activity.base.isLightMode
import com.fenbevex.newsapps.activity.bookmarks.BookmarksActivity
import com.fenbevex.newsapps.activity.loginprompt.LoginPromptActivity
import com.fenbevex.newsapps.activity.pushsettings.PushSettingsActivity
import com.fenbevex.newsapps.fragment.newstabs.ActiveTab
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.utils.article.TextSizeSettings
import com.fenbevex.newsapps.utils.feedback.EmailFeedback
import kotlin.math.roundToInt

// The Tools tab: the settings the app reads, each opening its screen or changing in place.
class ToolsTabViewHolder(private val activity: BaseActivity) : ActiveTab {
    private var scrollState = ScrollState(0)

    // Bumped after a setting changes here, so the list reads the new values.
    private val changedState = mutableIntStateOf(0)

    @Composable
    fun View() {
        // The value is not used. Reading it subscribes this composition, so each increment redraws
        // the list with fresh values.
        changedState.intValue
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.color_primary))
                .verticalScroll(scrollState)
        ) {
            ToolsEntry(stringResource(R.string.tools_notifications)) {
                activity.startActivity(Intent(activity, PushSettingsActivity::class.java))
            }
            // Toggles between the two non-section feeds. If the stored title is the first feed,
            // the second is stored. Any other value, including a stored title that matches neither
            // feed, stores the first.
            ToolsEntry(stringResource(R.string.tools_home_screen), homeScreenDefault()) {
                setHomeScreenDefault(
                    if (homeScreenDefault() == NewsConfiguration.firstNonSectionNewsFeedTitle())
                        NewsConfiguration.secondNonSectionNewsFeedTitle()
                    else NewsConfiguration.firstNonSectionNewsFeedTitle()
                )
            }
            // The switch shows isDarkTheme(). Toggling stores an explicit night mode, so after the
            // first change the device setting no longer decides the theme.
            ToolsSwitch(stringResource(R.string.tools_dark_theme), isDarkTheme()) { dark ->
                activity.themePreferenceRepo.nightMode =
                    if (dark) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
                changedState.intValue++
            }
            // The multiplier is shown as a rounded percentage, for example 1.15 becomes "115%".
            // Each tap calls increaseMultiplier and bumps the state so the new figure appears.
            ToolsEntry(
                stringResource(R.string.tools_text_size),
                "${(TextSizeSettings.get().currentMultiplier * 100).roundToInt()}%"
            ) {
                TextSizeSettings.get().increaseMultiplier()
                changedState.intValue++
            }
            ToolsEntry(stringResource(R.string.tools_bookmarks)) {
                activity.startActivity(Intent(activity, BookmarksActivity::class.java))
            }
            ToolsEntry(stringResource(R.string.tools_send_feedback)) {
                EmailFeedback().send(activity, activity.configuration.stationDetails.brandName)
            }
            // An empty token counts as signed out. The sign-in callback bumps the state so the
            // entry switches to Sign out when the login screen returns.
            if (activity.userhubManager.currentSession.token.isEmpty()) {
                ToolsEntry(stringResource(R.string.tools_sign_in)) {
                    activity.launchIntent(Intent(activity, LoginPromptActivity::class.java)) {
                        changedState.intValue++
                    }
                }
            } else {
                ToolsEntry(stringResource(R.string.tools_sign_out)) {
                    activity.userhubManager.signOut()
                    changedState.intValue++
                }
            }
        }
    }

    /**
     * With no stored choice, the first non-section feed is the default, and that is what the
     * toggle compares against.
     */
    private fun homeScreenDefault(): String = activity.preferenceRepository.getStringPreference(
        HOME_SCREEN_DEFAULT, NewsConfiguration.firstNonSectionNewsFeedTitle()
    )

    private fun setHomeScreenDefault(feedTitle: String) {
        activity.preferenceRepository.setPreference(HOME_SCREEN_DEFAULT, feedTitle)
        changedState.intValue++
    }

    // With no choice made the theme follows the device.
    private fun isDarkTheme(): Boolean = when (activity.themePreferenceRepo.nightMode) {
        // An explicit night-mode value overrides the device; any other stored value falls through
        // to isLightMode.
        Configuration.UI_MODE_NIGHT_YES -> true
        Configuration.UI_MODE_NIGHT_NO -> false
        else -> !isLightMode(activity)
    }

    override fun show() {}

    override fun hide() {}

    override fun scrollToTop() {
        // Moves by minus the current offset, for example -640 from 640, so the list jumps to the
        // top without animation.
        scrollState.dispatchRawDelta(-scrollState.value.toFloat())
    }

    override fun saveInstanceState(outState: Bundle) {
        outState.putInt(SCROLL_POSITION, scrollState.value)
    }

    override fun restoreInstanceState(savedInstanceState: Bundle) {
        // A missing key starts the list at the top.
        scrollState = ScrollState(savedInstanceState.getInt(SCROLL_POSITION, 0))
    }

    private companion object {
        const val HOME_SCREEN_DEFAULT = "home_screen_default"
        const val SCROLL_POSITION = "tools_scroll_position"
    }
}

/**
 * Clickable row with a button role. The title takes all spare width through weight(1f), which
 * pushes the optional value to the right edge. A divider follows each entry.
 */
@Composable
private fun ToolsEntry(title: String, value: String? = null, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = colorResource(R.color.color_on_primary),
            fontSize = 17.sp,
            modifier = Modifier.weight(1f)
        )
        value?.let {
            Text(text = it, color = colorResource(R.color.color_on_primary), fontSize = 15.sp)
        }
    }
    Divider(color = colorResource(R.color.color_on_primary).copy(alpha = 0.2f))
}

/**
 * The whole row is toggleable and receives the inverted value. The Switch has a null
 * onCheckedChange, so it only displays the state and accessibility services see one switch per
 * row.
 */
@Composable
private fun ToolsSwitch(title: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(value = checked, role = Role.Switch, onValueChange = onChange)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = colorResource(R.color.color_on_primary),
            fontSize = 17.sp,
            modifier = Modifier.weight(1f)
        )
        Switch(
            checked = checked,
            onCheckedChange = null,
            colors = SwitchDefaults.colors(checkedThumbColor = colorResource(R.color.color_accent))
        )
    }
    // The divider is the on-primary colour at 20% alpha, the same as the one ToolsEntry draws.
    Divider(color = colorResource(R.color.color_on_primary).copy(alpha = 0.2f))
}
