package com.fenbevex.newsapps.viewmodel.onboarding

import android.content.Context
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel

// Whether the first-run screens were gone through on this install.
class OnboardingViewModel : BaseViewModel() {
    fun hasOnboarded(context: Context): Boolean =
        prefsRepository.getBooleanPreference(HAS_ONBOARDED, false)

    fun setOnboarded() = prefsRepository.setPreference(HAS_ONBOARDED, true)

    private companion object {
        const val HAS_ONBOARDED = "has_onboarded"
    }
}
