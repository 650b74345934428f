package com.selnodex.kmp.internal.utils

import com.selnodex.kmp.internal.logger
import kotlinx.serialization.json.Json

/** Unknown keys are ignored, so newer native payloads still decode. */
internal val jsonInstance = Json {
    ignoreUnknownKeys = true
}

/** Null for null input; a payload that fails to decode is logged and yields null. */
internal inline fun <reified T> String?.decodeJsonString(): T? {
    if (this == null) return null
    return try {
        jsonInstance.decodeFromString<T>(this)
    } catch (e: Exception) {
        // Tests count decode failures by matching this message text under the Selnodex log tag.
        logger.log("JsonUtils decodeJsonString error: $e")
        null
    }
}
