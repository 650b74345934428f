/*
 * Decodes a flow view's action payload polymorphically: the JSON "type" field picks the subclass
 * by its SerialName, so {"type":"close"} becomes Close.
 */
package com.selnodex.kmp.internal.plugin.response

import com.selnodex.kmp.internal.plugin.request.SelnodexWebPresentationRequestResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("type")
internal sealed interface SelnodexUIActionResponse {
    /**
     * openIn is null when the key is absent, and the tests expect such an action to reach
     * observers with EXTERNAL_BROWSER.
     */
    @Serializable
    @SerialName("open_url")
    data class OpenUrl(
        @SerialName("value") val value: String,
        @SerialName("open_in") val openIn: SelnodexWebPresentationRequestResponse? = null,
    ) : SelnodexUIActionResponse

    @Serializable
    @SerialName("close")
    data object Close : SelnodexUIActionResponse

    @Serializable
    @SerialName("system_back")
    data object SystemBack : SelnodexUIActionResponse

    @Serializable
    @SerialName("custom")
    data class Custom(@SerialName("value") val value: String) : SelnodexUIActionResponse
}
