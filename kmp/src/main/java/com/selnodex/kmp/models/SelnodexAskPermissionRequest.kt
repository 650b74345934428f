package com.selnodex.kmp.models

/** A system permission that a flow view asks for, such as "notifications". */
public data class SelnodexAskPermissionRequest(
    val permission: String,
)
