/*
 * An event type with no payload, where its arrival alone signals a grade update.
 */
package com.dravotor.smarteducation.model.event

open class UpdateGrade
