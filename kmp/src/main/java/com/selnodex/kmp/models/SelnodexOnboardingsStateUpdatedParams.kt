/*
 * Models the input that an onboarding screen reports as a sealed hierarchy, so a when over
 * SelnodexOnboardingsStateUpdatedParams can cover the select, multi-select, date and input cases
 * without an else branch.
 */
package com.selnodex.kmp.models

public sealed interface SelnodexOnboardingsStateUpdatedParams

public data class SelnodexOnboardingsSelectParams(
    val id: String,
    val value: String,
    val label: String,
) : SelnodexOnboardingsStateUpdatedParams

/**
 * Reuses the single-select type for each chosen option.
 */
public data class SelnodexOnboardingsMultiSelectParams(
    val params: List<SelnodexOnboardingsSelectParams>,
) : SelnodexOnboardingsStateUpdatedParams

/**
 * Each date part is nullable, so a partial date can be carried.
 */
public data class SelnodexOnboardingsDatePickerParams(
    val year: Int?,
    val month: Int?,
    val day: Int?,
) : SelnodexOnboardingsStateUpdatedParams

public data class SelnodexOnboardingsInputParams(
    val value: SelnodexOnboardingsInput,
) : SelnodexOnboardingsStateUpdatedParams

public sealed interface SelnodexOnboardingsInput

public data class SelnodexOnboardingsTextInput(val value: String) : SelnodexOnboardingsInput

public data class SelnodexOnboardingsEmailInput(val value: String) : SelnodexOnboardingsInput

public data class SelnodexOnboardingsNumberInput(val value: Double) : SelnodexOnboardingsInput
