package com.fenbevex.newsapps.view.article.gallery.delegate

import com.fenbevex.newsapps.model.news.v3.LeadItem

// What a gallery page asks of its screen: play a video item, enter or leave full screen.
interface MediaViewDelegate {
    fun playButtonForSubItemPressed3(item: LeadItem)

    fun goFullscreen()

    fun exitFullscreen()
}
