package com.fenbevex.newsapps.model.userhub

import com.fenbevex.newsapps.model.bookmark.Bookmark

// A signed-in user's session; an empty token means nobody is signed in.
data class UserhubSession(
    var token: String = "",
    var bookmarks: MutableList<Bookmark> = mutableListOf(),
)
