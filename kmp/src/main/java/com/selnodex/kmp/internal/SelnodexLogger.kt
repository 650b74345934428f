/*
 * Writes debug messages to Android's log under one fixed tag, through a single shared logger
 * instance.
 */
package com.selnodex.kmp.internal

import android.util.Log

internal class SelnodexLogger(private val tag: String) {
    fun log(message: String) {
        Log.d(tag, message)
    }
}

internal val logger = SelnodexLogger("Selnodex")
