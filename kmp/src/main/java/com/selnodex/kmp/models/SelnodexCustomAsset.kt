package com.selnodex.kmp.models

/** A custom asset for a flow view: its type (such as "image" or "color") and its value. */
public data class SelnodexCustomAsset(
    val type: String,
    val value: String,
)
