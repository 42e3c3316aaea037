/*
 * Wraps any value for a sectioned list. A String counts as a header, and anything else counts as
 * an item.
 */
package com.dravotor.smarteducation.model

import com.chad.library.adapter.base.entity.SectionEntity

class SectionModel(any:Any):SectionEntity{
	var any:Any? = any

	override val isHeader: Boolean
		get() = any is String
}
