/*
 * A closing's organization; withName sets its name and returns the same instance.
 */
package com.fenbevex.newsapps.model.closings

data class Organization(
    var name: String = "",
) {
    fun withName(name: String) = apply { this.name = name }
}
