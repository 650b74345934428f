/*
 * Optional profile fields, each defaulting to null when left out.
 */
package com.selnodex.kmp.models

public data class SelnodexProfileParameters(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phoneNumber: String? = null,
)
