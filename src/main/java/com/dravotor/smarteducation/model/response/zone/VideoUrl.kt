/*
 * Holds one nullable video url, which has a default when none is passed.
 */
package com.dravotor.smarteducation.model.response.zone

data class VideoUrl(
    val url: String?=""
)
