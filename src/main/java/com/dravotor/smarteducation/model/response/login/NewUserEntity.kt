/*
 * Holds a list of Data items alongside an integer total.
 */
package com.dravotor.smarteducation.model.response.login

data class NewUserEntity(
    val data: List<Data>,
    val total: Int
)
