/*
 * Bundles nullable sessionId, sig and token, with scene defaulting to register.
 */
package com.dravotor.smarteducation.model.response.login

data class SliderDataBean(
    val sessionId:String? = null,
    val sig:String? = null,
    val token:String? = null,
    val scene:String = "register"// 业务场景
)
