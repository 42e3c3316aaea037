/*
 * Pairs a list item type, EMPTY or DATA, with an optional untyped payload for a multi-type list.
 */
package com.dravotor.smarteducation.model.response.zone

import com.chad.library.adapter.base.entity.MultiItemEntity

open class ZoneListMulti(
    override val itemType: Int,
    var entity: Any?
) : MultiItemEntity{
    constructor(itemType: Int) : this(itemType, null)

    companion object{
        //1 无数据 2 有数据
        val EMPTY=1
        val DATA=2
    }
}
