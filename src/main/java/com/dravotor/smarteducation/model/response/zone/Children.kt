/*
 * Holds one zone entry as an immutable value with field-wise equality, copying and a nested
 * children list.
 */
package com.dravotor.smarteducation.model.response.zone

data class Children(
    val appAddressUrl: Any,
    val appId: String,
    val appKey: String,
    val children: List<Any>,
    val icon: String,
    val id: Int,
    val messageTemplate: Int,
    val name: String,
    val parentId: Int,
    val selectIcon: String,
    val sort: Int,
    val spaceId: Int,
    val type: Int
)
