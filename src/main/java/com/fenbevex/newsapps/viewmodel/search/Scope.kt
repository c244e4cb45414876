package com.fenbevex.newsapps.viewmodel.search

// What a search looks through: all stories, or videos only.
enum class Scope {
    STORY_SEARCH,
    VIDEO_SEARCH,
}
