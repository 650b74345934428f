package com.selnodex.kmp.models

/** A screen of a flow view that appeared or disappeared, as the native side names them. */
public data class SelnodexUIScreenAppearance(
    val appearance: String?,
    val screenName: String?,
)
