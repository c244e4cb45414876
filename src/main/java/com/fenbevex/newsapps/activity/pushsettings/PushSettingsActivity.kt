/*
 * Copies the saved topics into a local set and replaces system back with a callback that only sets
 * backNavigationState. It then draws PushSettingsActivityView with that state object, and the
 * activity finishes only when the delegate's onActivityFinish is called. The notification switch
 * and the permission flag are read in onResume rather than once. That way, coming back from the
 * system notification page opened by the switch shows the new values.
 */
package com.fenbevex.newsapps.activity.pushsettings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.view.pushsettings.PushSettingsActivityView
import com.fenbevex.newsapps.view.pushsettings.delegate.PushSettingsViewDelegate
import com.fenbevex.newsapps.viewmodel.push.PushSettingsViewModel

// The push topics screen of the Tools tab; leaving it, by its back arrow or the system back,
// saves the chosen topics.
class PushSettingsActivity : BaseActivity(), PushSettingsViewDelegate {
    private val viewModel: PushSettingsViewModel by viewModels()

    /**
     * Filled once in onCreate and passed to the view as this same set object.
     */
    private val selectedPushTags = LinkedHashSet<String>()
    private val pushNotificationsEnabledState = mutableStateOf(true)
    private val permissionDeniedState = mutableStateOf(false)
    /**
     * Passed to the view as the MutableState itself rather than its value, so the view both sees
     * and can change it.
     */
    private val backNavigationState = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedPushTags.addAll(viewModel.selectedTags())

        // Enabled from the start and tied to this activity's lifecycle, so system back sets the
        // flag instead of finishing at once.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backNavigationState.value = true
            }
        })

        setContent {
            // No initial value, so pushItems is null until the LiveData first emits.
            val pushItems by viewModel.pushTags.observeAsState()
            PushSettingsActivityView(
                delegate = this,
                pushItems = pushItems,
                selectedPushTags = selectedPushTags,
                pushNotificationsEnabled = pushNotificationsEnabledState.value,
                permissionDenied = permissionDeniedState.value,
                backNavigationState = backNavigationState,
                onPushNotificationsEnabled = { enabled ->
                    // The app's notifications are switched on in the system settings.
                    if (enabled) {
                        // Only switching on does anything: it opens this app's page in the system
                        // notification settings, and the new state is picked up in onResume on
                        // return.
                        startActivity(
                            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                        )
                    }
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        pushNotificationsEnabledState.value = NotificationManagerCompat.from(this).areNotificationsEnabled()
        // True only on Android 13 and later when POST_NOTIFICATIONS is not granted; on older
        // versions it is always false.
        permissionDeniedState.value = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
    }

    override fun onActivityFinish() {
        finish()
    }
}
