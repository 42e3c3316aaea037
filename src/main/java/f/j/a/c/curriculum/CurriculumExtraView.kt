/*
 * Extends BaseView and adds no members, so implementers need only BaseView's own.
 */
package f.j.a.c.curriculum

import com.teldetia.base.view.BaseView

interface CurriculumExtraView : BaseView
