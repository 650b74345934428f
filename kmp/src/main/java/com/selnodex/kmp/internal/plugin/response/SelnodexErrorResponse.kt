/*
 * Turns a plugin error response, possibly null, into a SelnodexError.
 */
package com.selnodex.kmp.internal.plugin.response

import com.selnodex.kmp.models.SelnodexError
import com.selnodex.kmp.models.SelnodexErrorCode

internal fun SelnodexPluginErrorResponse?.asSelnodexError(): SelnodexError {
    if (this != null) {
        // An error code that matches no enum value becomes UNKNOWN, and message and detail are
        // kept.
        return SelnodexError(
            SelnodexErrorCode.entries.firstOrNull { it.value == errorCode } ?: SelnodexErrorCode.UNKNOWN,
            message,
            detail
        )
    }
    // A null response gets a fixed message.
    return SelnodexError(SelnodexErrorCode.UNKNOWN, "Unknown error")
}
