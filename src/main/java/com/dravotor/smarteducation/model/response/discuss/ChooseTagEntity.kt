/*
 * A row in a sectioned list that is a header when headTitle is not blank and otherwise a tag row.
 */
package com.dravotor.smarteducation.model.response.discuss

import com.chad.library.adapter.base.entity.SectionEntity

class ChooseTagEntity(
    val headTitle: String = "",
    val tagName: String = ""
): SectionEntity {


    override val isHeader: Boolean
        get() = headTitle.isNotBlank()

}
