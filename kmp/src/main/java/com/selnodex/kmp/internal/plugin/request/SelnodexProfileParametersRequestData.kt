/*
 * Copies the four optional profile fields into the snake_case shape sent to the native side.
 */
package com.selnodex.kmp.internal.plugin.request

import com.selnodex.kmp.models.SelnodexProfileParameters
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a request may carry any subset of the name, email and phone
 * fields.
 */
@Serializable
internal data class SelnodexProfileParametersRequestData(
    @SerialName("first_name") val firstName: String? = null,
    @SerialName("last_name") val lastName: String? = null,
    @SerialName("email") val email: String? = null,
    @SerialName("phone_number") val phoneNumber: String? = null,
)

internal fun SelnodexProfileParameters.asSelnodexProfileParametersRequestData() = SelnodexProfileParametersRequestData(
    firstName = firstName,
    lastName = lastName,
    email = email,
    phoneNumber = phoneNumber,
)
