/*
 * A mutable holder for one class listing, with cover as an Int and the rest as strings.
 */
package com.dravotor.smarteducation.model

class AttendClass(var cover: Int, var name: String, var progress: String, var grade: String, var subject: String)
