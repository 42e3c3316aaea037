/*
 * Wraps one MessageData under a single field named data.
 */
package com.dravotor.smarteducation.model.js

data class ZoneMessageJs(
    val data:MessageData
)
