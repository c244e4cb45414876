package com.fenbevex.newsapps.dagger

// The graph NewsApplication builds, for the classes that inject themselves.
object DiComponentProvider {
    private lateinit var component: DiComponent

    @JvmStatic
    fun set(component: DiComponent) {
        this.component = component
    }

    @JvmStatic
    fun get(): DiComponent = component
}
