package com.selnodex.kmp.models

/**
 * The error of a failed SDK call or event: the native side's code, its message and an optional detail.
 */
public class SelnodexError(
    public val code: SelnodexErrorCode,
    override val message: String,
    public val detail: String? = null,
) : Exception(message) {
    /**
     * Adds code and detail, which the default Exception toString would leave out.
     */
    override fun toString(): String = "SelnodexError(code=$code, message=$message, detail=$detail)"
}
