/*
 * Four read-only strings; data class equality compares every one of them.
 */
package com.dravotor.smarteducation.model.request.mine

data class UpdatePassword (
    val tenantId:String,
    val userId: String,

    val password:String,
    val newPassword:String,

)
