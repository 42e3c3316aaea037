/*
 * Flat token fields like LoginResultBean's Body, but every field is non-null.
 */
package com.dravotor.smarteducation.model.response.login

data class TokenModel(
    val access_token: String,
    val expires_in: Int,
    val refresh_token: String,
    val scope: String,
    val token_type: String
)
