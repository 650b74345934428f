/*
 * Five log levels, declared in order from ERROR to DEBUG.
 */
package com.selnodex.kmp.models

public enum class SelnodexLogLevel {
    ERROR,
    WARN,
    INFO,
    VERBOSE,
    DEBUG,
}
