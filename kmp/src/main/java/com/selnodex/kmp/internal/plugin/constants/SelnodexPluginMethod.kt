/*
 * Names every native SDK method callable through SelnodexPlugin.execute, each paired with the
 * snake_case string that goes to the bridge.
 */
package com.selnodex.kmp.internal.plugin.constants

/** The native SDK's method names, as its JSON entry takes them. */
internal enum class SelnodexPluginMethod(val methodName: String) {
    /**
     * execute passes methodName straight to CrossplatformBridge.invoke, so changing a string
     * changes the call the native side receives, while renaming a constant does not.
     */
    ACTIVATE("activate"),
    GET_FLOW_FOR_DEFAULT_AUDIENCE("get_flow_for_default_audience"),
    GET_ONBOARDING_FOR_BUILDER("get_onboarding_for_builder"),
    RESTORE_PURCHASES("restore_purchases"),
    CREATE_WEB_PAYWALL_URL("create_web_paywall_url"),
    PRESENT_CODE_REDEMPTION_SHEET("present_code_redemption_sheet"),
    REPORT_TRANSACTION("report_transaction"),
    SET_FALLBACK("set_fallback"),
    SET_INTEGRATION_IDENTIFIERS("set_integration_identifiers"),
    SET_LOG_LEVEL("set_log_level"),
    UPDATE_COLLECTING_REFUND_DATA_CONSENT("update_collecting_refund_data_consent"),
    UPDATE_ATTRIBUTION_DATA("update_attribution_data"),
    UPDATE_PROFILE("update_profile"),
    SHOW_DIALOG("show_dialog"),
    REQUEST_APP_REVIEW("request_app_review"),
    OBSERVER_MODE_CALLBACK("observer_mode_callback"),
}
