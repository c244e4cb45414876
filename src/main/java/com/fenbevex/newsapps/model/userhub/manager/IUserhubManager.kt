package com.fenbevex.newsapps.model.userhub.manager

import com.fenbevex.newsapps.model.userhub.UserhubSession

// The signed-in user: sign in with e-mail and password, sign out, and renew the session's token.
interface IUserhubManager {
    val currentSession: UserhubSession

    suspend fun signIn(email: String, password: String, onSuccess: (UserhubSession) -> Unit, onError: (Throwable) -> Unit)

    fun signOut()

    suspend fun refreshTokenForCurrentSession(onSuccess: (UserhubSession) -> Unit, onError: (Throwable) -> Unit)
}
