/*
 * Logs a listener error under a fixed onNewEventReceived prefix.
 */
package com.selnodex.kmp.internal

internal fun logListenerError(error: Throwable) = logger.log("SelnodexUIImpl, onNewEventReceived, error: $error")
