/*
 * Holds three boolean sort-state flags and has no logic of its own.
 */
package com.dravotor.smarteducation.model.response.zone

data class Sort(
    val empty: Boolean,
    val sorted: Boolean,
    val unsorted: Boolean
)
