package com.fenbevex.newsapps.viewmodel.whatsnew

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenbevex.newsapps.model.configuration.v3.WhatsNew
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel
import kotlinx.coroutines.launch

// The server's "what's new" for NewsTabsActivity; stays null when it can't be fetched.
class WhatsNewViewModel : BaseViewModel() {
    val whatsNew: MutableLiveData<WhatsNew?> = MutableLiveData()

    fun fetchWhatsNew() {
        viewModelScope.launch {
            whatsNew.value = runCatching { whatsNewService.fetchWhatsNew() }.getOrNull()
        }
    }
}
