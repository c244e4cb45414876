package com.fenbevex.newsapps.service.gson

import com.google.gson.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

// JSON over HTTP at full URLs.
interface RetrofitGsonRetrofitService {
    @GET
    suspend fun get(@Url url: String, @HeaderMap headers: Map<String, String>): JsonElement

    @POST
    suspend fun post(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: Any)

    // A POST whose answer is read.
    @POST
    suspend fun postForJson(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: Any): JsonElement
}
