/*
 * Decodes onboarding element state updates from JSON into a sealed hierarchy and turns each one
 * into the public onboarding params models. The field "element_type" picks the action subtype.
 * Inside an input action, a second field "type" picks the value kind. The extension function at
 * the top is the conversion step: it is applied after decoding and drops elementId, keeping only
 * the value.
 */
package com.selnodex.kmp.internal.plugin.response

import com.selnodex.kmp.models.SelnodexOnboardingsDatePickerParams
import com.selnodex.kmp.models.SelnodexOnboardingsEmailInput
import com.selnodex.kmp.models.SelnodexOnboardingsInputParams
import com.selnodex.kmp.models.SelnodexOnboardingsMultiSelectParams
import com.selnodex.kmp.models.SelnodexOnboardingsNumberInput
import com.selnodex.kmp.models.SelnodexOnboardingsSelectParams
import com.selnodex.kmp.models.SelnodexOnboardingsStateUpdatedParams
import com.selnodex.kmp.models.SelnodexOnboardingsTextInput
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The when needs no else branch because the interface is sealed, so adding a subtype makes this
 * fail to compile until a branch is added.
 */
internal fun SelnodexOnboardingStateUpdatedActionResponse.asSelnodexOnboardingsStateUpdatedParams(): SelnodexOnboardingsStateUpdatedParams = when(this) {
    is SelnodexOnboardingStateUpdatedActionResponse.DatePickerAction -> SelnodexOnboardingsDatePickerParams(
        year = value.year,
        month = value.month,
        day = value.day,
    )
    is SelnodexOnboardingStateUpdatedActionResponse.InputAction -> SelnodexOnboardingsInputParams(
        value = when (val inputValue = value) {
            is SelnodexOnboardingStateUpdatedActionResponse.InputAction.InputValue.Email -> SelnodexOnboardingsEmailInput(
                value = inputValue.value,
            )
            is SelnodexOnboardingStateUpdatedActionResponse.InputAction.InputValue.Number -> SelnodexOnboardingsNumberInput(
                value = inputValue.value,
            )
            is SelnodexOnboardingStateUpdatedActionResponse.InputAction.InputValue.Text -> SelnodexOnboardingsTextInput(
                value = inputValue.value,
            )
        }
    )
    is SelnodexOnboardingStateUpdatedActionResponse.MultiSelectAction -> SelnodexOnboardingsMultiSelectParams(
        value.map { SelnodexOnboardingsSelectParams(it.id, it.value, it.label) },
    )
    is SelnodexOnboardingStateUpdatedActionResponse.SelectAction -> SelnodexOnboardingsSelectParams(
        value.id,
        value.value,
        value.label,
    )
}

/**
 * The discriminator value must match one SerialName below: for example,
 * {"element_type":"select","element_id":"a","value":{...}} decodes as SelectAction, and an
 * unrecognised value makes decoding throw.
 */
@Serializable
@JsonClassDiscriminator("element_type")
internal sealed interface SelnodexOnboardingStateUpdatedActionResponse {
    val elementId: String

    @Serializable
    @SerialName("select")
    data class SelectAction(
        @SerialName("element_id") override val elementId: String,
        @SerialName("value") val value: SelnodexUIOnboardingsSelectParamsResponse,
    ) : SelnodexOnboardingStateUpdatedActionResponse

    @Serializable
    @SerialName("multi_select")
    data class MultiSelectAction(
        @SerialName("element_id") override val elementId: String,
        @SerialName("value") val value: List<SelnodexUIOnboardingsSelectParamsResponse>,
    ) : SelnodexOnboardingStateUpdatedActionResponse

    @Serializable
    @SerialName("date_picker")
    data class DatePickerAction(
        @SerialName("element_id") override val elementId: String,
        @SerialName("value") val value: DateValue,
    ) : SelnodexOnboardingStateUpdatedActionResponse {

        /**
         * Missing keys default to null, so {"year":1990} decodes with day and month null.
         */
        @Serializable
        data class DateValue(
            @SerialName("day") val day: Int? = null,
            @SerialName("month") val month: Int? = null,
            @SerialName("year") val year: Int? = null,
        )
    }

    @Serializable
    @SerialName("input")
    data class InputAction(
        @SerialName("element_id") override val elementId: String,
        @SerialName("value") val value: InputValue,
    ) : SelnodexOnboardingStateUpdatedActionResponse {

        /**
         * Inside value, "type" selects the kind: for example, {"type":"email","value":"x"} decodes
         * as Email.
         */
        @JsonClassDiscriminator("type")
        @Serializable
        sealed interface InputValue {

            @SerialName("number")
            @Serializable
            data class Number(@SerialName("value") val value: Double) : InputValue

            @SerialName("text")
            @Serializable
            data class Text(@SerialName("value") val value: String) : InputValue

            @SerialName("email")
            @Serializable
            data class Email(@SerialName("value") val value: String) : InputValue
        }
    }
}
