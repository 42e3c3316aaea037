/*
 * Carries the same three boolean flags as Sort, under a separate type.
 */
package com.dravotor.smarteducation.model.response.zone

data class SortX(
    val empty: Boolean,
    val sorted: Boolean,
    val unsorted: Boolean
)
