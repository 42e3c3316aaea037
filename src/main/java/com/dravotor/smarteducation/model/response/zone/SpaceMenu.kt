/*
 * Describes a menu node that nests recursively through children, each child another SpaceMenu.
 */
package com.dravotor.smarteducation.model.response.zone

/**
 * Fields typed Any must be cast before typed use.
 */
data class SpaceMenu(
    val appAddressUrl: Any,
    val appId: Any,
    val appKey: String,
    val children: List<SpaceMenu>,
    val icon: String,
    val id: String,
    val messageTemplate: Any,
    val name: String,
    val parentId: Int,
    val selectIcon: Any,
    val sort: Int,
    val spaceId: Int,
    val type: Int
)
