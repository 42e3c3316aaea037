/*
 * An event carrying a comment entity together with its list position.
 */
package com.dravotor.smarteducation.model.event

import com.dravotor.smarteducation.model.response.home.CommentEntity

open class CommentDataChanged(var position: Int, var entity: CommentEntity)
