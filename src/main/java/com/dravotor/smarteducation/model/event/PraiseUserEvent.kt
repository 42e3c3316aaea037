/*
 * An event carrying a list of comment entities for praised users.
 */
package com.dravotor.smarteducation.model.event

import com.dravotor.smarteducation.model.response.home.CommentEntity

open class PraiseUserEvent(var praiseList: ArrayList<CommentEntity>)
