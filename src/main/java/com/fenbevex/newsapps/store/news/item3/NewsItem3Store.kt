package com.fenbevex.newsapps.store.news.item3

import com.fenbevex.newsapps.model.news.v3.NewsItem3

// Stories by id, or by a link that ends with the id.
interface NewsItem3Store {
    suspend fun getItem(id: String, success: (NewsItem3) -> Unit, error: ((Throwable) -> Unit)? = null)

    suspend fun fetchDeepLinkItem(url: String, success: (NewsItem3) -> Unit, error: ((Throwable) -> Unit)? = null)
}
