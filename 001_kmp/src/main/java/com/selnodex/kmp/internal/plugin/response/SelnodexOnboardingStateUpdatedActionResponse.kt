package com.selnodex.kmp.internal.plugin.response

import com.selnodex.kmp.models.SelnodexOnboardingsDatePickerParams
import com.selnodex.kmp.models.SelnodexOnboardingsEmailInput
import com.selnodex.kmp.models.SelnodexOnboardingsInputParams
import com.selnodex.kmp.models.SelnodexOnboardingsMultiSelectParams
import com.selnodex.kmp.models.SelnodexOnboardingsNumberInput
import com.selnodex.kmp.models.SelnodexOnboardingsSelectParams
import com.selnodex.kmp.models.SelnodexOnboardingsStateUpdatedParams
import com.selnodex.kmp.models.SelnodexOnboardingsTextInput

/**
 * Converts the plugin's state-update payload into the params model. Neither this when nor the
 * nested one over input values has an else branch, so a new action or input subtype fails to
 * compile until it is mapped here. Multi-select builds one select param per item in the same
 * order, and an empty list maps to an empty one.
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
