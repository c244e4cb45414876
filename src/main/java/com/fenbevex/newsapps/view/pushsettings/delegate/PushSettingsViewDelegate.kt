package com.fenbevex.newsapps.view.pushsettings.delegate

// What the push settings screen asks of the activity hosting it.
interface PushSettingsViewDelegate {
    // Called after the chosen topics are handed over for saving.
    fun onActivityFinish()
}
