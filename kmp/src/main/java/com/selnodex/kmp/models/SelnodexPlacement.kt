/*
 * A placement's id together with its A/B test, audience and revision.
 */
package com.selnodex.kmp.models

public data class SelnodexPlacement(
    val id: String,
    val abTestName: String,
    val audienceName: String,
    val revision: Int,
)
