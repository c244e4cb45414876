package com.fenbevex.newsapps.model.push

// A row of the push settings list.
open class PushItem(val title: String)

// A push segment the user can subscribe to.
class PushTagItem(title: String, val tag: String) : PushItem(title)
