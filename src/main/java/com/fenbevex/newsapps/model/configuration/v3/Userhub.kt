package com.fenbevex.newsapps.model.configuration.v3

// The sign-in server's URLs.
data class Userhub(
    var signIn: String = "",
    var refresh: String = "",
)
