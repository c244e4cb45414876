package com.fenbevex.newsapps.model.closings

// A school or business closing; inactive ones are not shown.
data class OrganizationClosing(
    var organization: Organization = Organization(),
    var message: String = "",
    var orgIsActive: Boolean = true,
) {
    fun withOrg(organization: Organization) = apply { this.organization = organization }

    fun withMessage(message: String) = apply { this.message = message }
}
