package com.fenbevex.newsapps.viewmodel.push

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenbevex.newsapps.model.push.PushItem
import com.fenbevex.newsapps.model.push.PushTagItem
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel
import kotlinx.coroutines.launch

// The push topics the server offers, and the ones this device subscribes to.
class PushSettingsViewModel : BaseViewModel() {
    // Null until the topics are loaded; a failed load gives an empty list.
    val pushTags: MutableLiveData<List<PushItem>> = MutableLiveData()

    init {
        viewModelScope.launch {
            pushTags.value = try {
                pushSettingsRepository.pushTags()
            } catch (e: Exception) {
                Log.e("Push Settings", "Could not load the push topics", e)
                emptyList()
            }
        }
    }

    // The topics this device is subscribed to now, which the screens start from.
    fun selectedTags(): Set<String> = pushSettingsRepository.selectedTags()

    fun updateTags(setTags: Set<String>, unsetTags: Set<String>) =
        pushSettingsRepository.updateTags(setTags, unsetTags)

    fun setPushNotificationsEnabled(enabled: Boolean) =
        pushSettingsRepository.setPushNotificationsEnabled(enabled)

    // Subscribes to the selected topics and unsubscribes from the other loaded ones; onComplete
    // runs once they are saved.
    fun syncTags(selectedTags: Set<String>, onComplete: () -> Unit) {
        val allTags = pushTags.value.orEmpty().filterIsInstance<PushTagItem>().map { it.tag }.toSet()
        viewModelScope.launch {
            try {
                pushSettingsRepository.syncTags(selectedTags, allTags - selectedTags)
            } catch (e: Exception) {
                Log.e("Push Settings", "Could not save the push topics", e)
            }
            setPushNotificationsEnabled(selectedTags.isNotEmpty())
            onComplete()
        }
    }
}
