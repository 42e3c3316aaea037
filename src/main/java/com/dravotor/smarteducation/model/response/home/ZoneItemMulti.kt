/*
 * Wraps any entity with an itemType so a MultiItemEntity-based list can pick a layout per row, and
 * carries menu name, appKey, menuId and from strings. The companion holds the type codes 1 to 12
 * that callers pass as itemType.
 */
package com.dravotor.smarteducation.model.response.home

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dravotor.smarteducation.ui.activity.zone.ZoneDetailActivity2

/**
 * entity is typed Any, so callers must cast it according to itemType.
 */
open class ZoneItemMulti(
        override val itemType: Int,
        var entity: Any,
        var menuName: String,
        var appKey: String,
        var menuId: String,
        var from: String
) : MultiItemEntity {

    /**
     * 消息 1 讨论 2 问卷 3
     */
    companion object {
        /**
         * These are plain vals, so Java code reaches them through Companion getters rather than as
         * public static fields.
         */
        val MESSAGE = 1
        val DISCUSS = 2
        val QUESTIONNAIRE = 3
        val MESSAGE_LIST = 4
        val DISCUSS_LIST = 5
        val QUESTIONNAIRE_LIST = 6
        val MEMBER = 7
        val MEMBER_LIST = 8
        val KANBAN = 9
        val VIDEO = 10
        val ACTIVITY_LIST = 11
        val CURRICULUM = 12
    }

    /**
     * The shorter forms default the menu strings to empty and set from to
     * ZoneDetailActivity2.FROM_ROOT.
     */
    constructor (itemType: Int, entity: Any) : this(itemType, entity, "", "", "", ZoneDetailActivity2.FROM_ROOT)
    constructor (itemType: Int, entity: Any, menuName: String, appKey: String, menuId: String) : this(itemType, entity, menuName, appKey, menuId, ZoneDetailActivity2.FROM_ROOT)

}
