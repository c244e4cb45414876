/*
 * Both calls POST JSON to the configured userhub URLs and read the token field from the answer;
 * neither writes it to the session repository.
 */
package com.fenbevex.newsapps.service.userhub

import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.model.configuration.v3.Userhub
import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository
import com.fenbevex.newsapps.service.retrofit.RetrofitGsonService

// The sign-in server: a token for an e-mail and password, and a new token for a current one.
class UserhubService(
    private val service: RetrofitGsonService,
    private val configuration: NewsConfiguration,
    private val userhub: Userhub,
    private val sessionRepository: UserhubSessionRepository,
) {
    /**
     * Credentials go in the JSON body, with no extra headers.
     */
    suspend fun signIn(email: String, password: String): String =
        token(service.retrofitGson.service.postForJson(userhub.signIn, emptyMap(), mapOf("email" to email, "password" to password)))

    /**
     * The current token goes as a bearer header, with an empty JSON object as the body.
     */
    suspend fun refresh(token: String): String =
        token(service.retrofitGson.service.postForJson(userhub.refresh, mapOf("Authorization" to "Bearer $token"), emptyMap<String, String>()))

    /**
     * Throws when the answer is not an object; a missing token field gives null, and asString on
     * it throws NullPointerException.
     */
    private fun token(json: com.google.gson.JsonElement) = json.asJsonObject["token"].asString
}
