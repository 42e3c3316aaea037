/*
 * Describes a serializable tag that is compared and hashed by its tagId alone.
 */
package com.dravotor.smarteducation.model.response.discuss

import java.io.Serializable

data class TagEntity(
        var createTime: String? = null,
        val tagId: Int,
        val tagName: String,
        val tagType: Int,
        var updateTime: String? = null
) : Serializable {
        /**
         * Replaces the generated equals, so tags with the same tagId compare equal even when their
         * name, type or times differ.
         */
        override fun equals(other: Any?): Boolean {
                if (other !is TagEntity) return false
                return tagId == other.tagId
        }

        override fun hashCode(): Int {
                return tagId
        }
}
