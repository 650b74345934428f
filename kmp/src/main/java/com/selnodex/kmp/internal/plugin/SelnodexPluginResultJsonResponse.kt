/*
 * Models a plugin result read from JSON as either a Success holding the data under one key or an
 * Error holding an error response under another.
 */
package com.selnodex.kmp.internal.plugin

import com.selnodex.kmp.internal.plugin.response.SelnodexPluginErrorResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexError
import com.selnodex.kmp.models.SelnodexError
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed interface SelnodexPluginResultJsonResponse<out T> {

    /**
     * These constants feed the SerialName annotations below, so the JSON field names are defined
     * in one place.
     */
    companion object {
        const val KEY_SUCCESS = "success"
        const val KEY_ERROR = "error"
    }

    /**
     * Null for Success; only Error yields an SelnodexError, converted from its error response.
     */
    val errorOrNull: SelnodexError?
        get() = (this as? Error)?.error?.asSelnodexError()

    @Serializable
    data class Success<out T>(
        @SerialName(KEY_SUCCESS)
        val data: T,
    ) : SelnodexPluginResultJsonResponse<T>

    /**
     * Using Nothing with the out variance lets one Error value stand for a response of any T.
     */
    @Serializable
    data class Error(
        @SerialName(KEY_ERROR)
        val error: SelnodexPluginErrorResponse,
    ) : SelnodexPluginResultJsonResponse<Nothing>
}
