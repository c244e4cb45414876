/*
 * Reads the saved topics from PushSettingsViewModel into a local set and reads whether the app's
 * notifications are on. On Android 13 and later, if they are off, it asks for the notification
 * permission, then draws OnboardingPushSettingsView on the primary colour. The view talks back
 * through the two delegate methods, which both mark onboarding done and finish with a result code
 * telling the caller which way the user left. The permission callback writes two Compose states
 * that the view reads, so the screen redraws with the new answer.
 */
package com.fenbevex.newsapps.activity.onboarding

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.core.app.NotificationManagerCompat
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.view.onboarding.pushsettings.OnboardingPushSettingsView
import com.fenbevex.newsapps.view.onboarding.pushsettings.delegate.OBPushSettingsViewDelegate
import com.fenbevex.newsapps.viewmodel.onboarding.OnboardingViewModel
import com.fenbevex.newsapps.viewmodel.push.PushSettingsViewModel

// First run: the user picks the push topics, then goes on to the tabs. Either way out counts as
// onboarded, so it is shown once.
class OnBoardingActivity : BaseActivity(), OBPushSettingsViewDelegate {
    private val onboardingViewModel: OnboardingViewModel by viewModels()
    private val pushSettingsViewModel: PushSettingsViewModel by viewModels()

    /**
     * Filled from the saved topics before the content is set and handed to the view as this same
     * set object; LinkedHashSet keeps the saved order and drops duplicates.
     */
    private val selectedPushTags = LinkedHashSet<String>()
    /**
     * The real value is read in onCreate before any content is drawn, and the permission callback
     * reads it again.
     */
    private val pushNotificationsEnabledState = mutableStateOf(true)
    private val permissionDeniedState = mutableStateOf(false)

    /**
     * Registered as a field initializer because an activity result launcher has to exist before
     * the activity reaches STARTED; launching it from onCreate is then allowed.
     */
    private val notificationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            permissionDeniedState.value = !granted
            // A grant can switch the app's notifications on, so the system value is read again
            // rather than kept from before the request.
            pushNotificationsEnabledState.value = NotificationManagerCompat.from(this).areNotificationsEnabled()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedPushTags.addAll(pushSettingsViewModel.selectedTags())

        pushNotificationsEnabledState.value = NotificationManagerCompat.from(this).areNotificationsEnabled()
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); on older
        // versions no request is made and the switch stays as read just above.
        if (!pushNotificationsEnabledState.value && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        setContent {
            // Starts as an empty list and fills in when the LiveData emits the available topics.
            val pushItems by pushSettingsViewModel.pushTags.observeAsState(emptyList())
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.color_primary))
            ) {
                // The two .value reads happen inside composition, so changing either state redraws
                // this view.
                OnboardingPushSettingsView(
                    newsConfiguration = configuration,
                    delegate = this@OnBoardingActivity,
                    pushItems = pushItems,
                    selectedPushTags = selectedPushTags,
                    pushNotificationsEnabled = pushNotificationsEnabledState.value,
                    pushEnabledOverride = false,
                    permissionDenied = permissionDeniedState.value,
                )
            }
        }
    }

    override fun navigateBack() {
        onboardingViewModel.setOnboarded()
        // RESULT_CANCELED tells the caller the user went back; submitPushSettings returns
        // RESULT_OK instead.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun submitPushSettings() {
        onboardingViewModel.setOnboarded()
        setResult(Activity.RESULT_OK)
        finish()
    }
}
