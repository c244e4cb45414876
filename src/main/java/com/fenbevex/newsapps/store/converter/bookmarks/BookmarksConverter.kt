package com.fenbevex.newsapps.store.converter.bookmarks

import com.fenbevex.newsapps.model.bookmark.Bookmark
import org.mobilenativefoundation.store.store5.Converter

// The server, the database and the app all hold bookmarks as the same list.
class BookmarksConverter : Converter<List<Bookmark>, List<Bookmark>, List<Bookmark>> {
    override fun fromNetworkToLocal(network: List<Bookmark>) = network

    override fun fromOutputToLocal(output: List<Bookmark>) = output
}
