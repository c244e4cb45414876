package com.fenbevex.newsapps.view.onboarding.pushsettings.delegate

// What the onboarding push settings screen asks of the activity hosting it.
interface OBPushSettingsViewDelegate {
    fun navigateBack()

    // Called once the chosen topics are saved.
    fun submitPushSettings()
}
