package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The body of a native "error" reply; errorCode is a SelnodexErrorCode value. */
@Serializable
public data class SelnodexPluginErrorResponse(
    @SerialName("error_code") val errorCode: Int,
    @SerialName("message") val message: String,
    @SerialName("detail") val detail: String? = null,
)
