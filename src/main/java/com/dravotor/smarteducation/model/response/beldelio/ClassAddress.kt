/*
 * Holds a type code and an optional Address with one livingAddr, a nullable luboAddr list and a
 * nullable uploadAddr.
 */
package com.dravotor.smarteducation.model.response.beldelio

data class ClassAddress(
    val address: Address?,
    val type: Int
) {
    data class Address(
        val livingAddr: LuboAddr,
        val luboAddr: List<LuboAddr>?,
        val uploadAddr: String?
    )
}
