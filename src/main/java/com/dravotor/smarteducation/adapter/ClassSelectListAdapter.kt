/*
 * Adapts SubjectCourse.ListBean items to BaseViewHolder rows through BaseQuickAdapter, passing 0
 * to the base constructor as the layout id.
 */
package com.dravotor.smarteducation.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravotor.smarteducation.model.response.beldelio.SubjectCourse

class ClassSelectListAdapter protected constructor() : BaseQuickAdapter<SubjectCourse.ListBean, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: SubjectCourse.ListBean) {

    }
}
