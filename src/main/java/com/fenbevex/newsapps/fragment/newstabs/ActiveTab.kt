package com.fenbevex.newsapps.fragment.newstabs

import android.content.res.Configuration
import android.os.Bundle

/**
 * A tab of NewsTabsActivity: the activity forwards its lifecycle and tab changes to the tab that is
 * showing.
 */
interface ActiveTab {
    fun show()
    fun hide()
    fun scrollToTop()
    fun saveInstanceState(outState: Bundle)
    fun restoreInstanceState(savedInstanceState: Bundle)
    fun start() {}
    fun resume() {}
    fun pause() {}
    fun stop() {}
    fun lowMemory() {}
    fun configurationChanged(newConfig: Configuration) {}
}
