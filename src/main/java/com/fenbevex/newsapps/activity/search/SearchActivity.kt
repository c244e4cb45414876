package com.fenbevex.newsapps.activity.search

import com.fenbevex.newsapps.activity.base.BaseActivity

// The search screen; its result feed tells it whether the query area may scroll away.
class SearchActivity : BaseActivity() {
    var queryFragmentScrollable: Boolean = true
        private set

    fun setQueryFragmentScrollable(scrollable: Boolean) {
        queryFragmentScrollable = scrollable
    }
}
