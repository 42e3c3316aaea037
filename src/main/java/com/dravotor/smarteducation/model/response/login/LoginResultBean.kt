/*
 * Nests token data: extras of any type, then TokenInfo with a status code string, a numeric status
 * and a Body.
 */
package com.dravotor.smarteducation.model.response.login

/**
 * token数据类
 */
data class LoginResultBean(
    var extras: Any?,
    var tokenInfo: TokenInfo

) {
    data class TokenInfo(
        var body: Body,
        var statusCode: String,
        var statusCodeValue: Int
    ) {
        /**
         * Only expires_in and scope are nullable here.
         */
        data class Body(
            var access_token: String,
            var expires_in: Int?,
            var refresh_token: String,
            var scope: String?,
            var token_type: String
        )
    }
}
