/*
 * Holds a mutable executor string with integer page and pageSize.
 */
package com.dravotor.smarteducation.model.request.zone

class TaskListBody (var executor:String,
                    var page:Int,
                    var pageSize:Int) {
}
