/*
 * Error kinds, each holding the numeric code the native side sends as error_code.
 */
package com.selnodex.kmp.models

public enum class SelnodexErrorCode(public val value: Int) {
    UNKNOWN(0),
    NOT_ACTIVATED(2002),
    WRONG_PARAM(2003),
    INTERNAL_PLUGIN_ERROR(4002),
}
