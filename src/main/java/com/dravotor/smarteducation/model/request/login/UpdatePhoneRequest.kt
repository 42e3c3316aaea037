/*
 * Holds several integer user ids with a single phoneNumber and code.
 */
package com.dravotor.smarteducation.model.request.login

class UpdatePhoneRequest(
    var userIdList: List<Int>,
    var phoneNumber: String, var code: String
) {
}
