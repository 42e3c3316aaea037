/*
 * Pairs two required non-null strings, imageUrl and filePath, for one picture.
 */
package com.dravotor.smarteducation.model.response.discuss

data class PicEntity(
    val imageUrl: String,
    val filePath: String
)
