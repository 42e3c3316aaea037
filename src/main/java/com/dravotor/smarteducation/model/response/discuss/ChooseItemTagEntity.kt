/*
 * Pairs a section title with the list of tags under it.
 */
package com.dravotor.smarteducation.model.response.discuss

data class ChooseItemTagEntity(
    val titleName: String,
    val tagContents: List<TagEntity>
)
