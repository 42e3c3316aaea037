/*
 * Holds one mutable, nullable audio URL, empty string by default.
 */
package com.dravotor.smarteducation.model.response.zone

data class AudioUrl(
        var url:String? = ""
)
