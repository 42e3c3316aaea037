/*
 * Mutable holder of three nullable buckets, each holding a count, a status code and a nullable
 * list of ListBean entries; every field has a default, so the no-argument constructor yields an
 * empty instance.
 */
package com.dravotor.smarteducation.model.response.beldelio

class SubjectCourse {
    var comming: CommingBean? = null
    var history: HistoryBean? = null
    var process: ProcessBean? = null

    /**
     * HistoryBean, ProcessBean and CommingBean have identical fields but are distinct types, so
     * one cannot stand in for another.
     */
    class HistoryBean {
        var num = 0
        var roomStatusCode = 0
        var list: List<ListBean>? = null

    }

    class ProcessBean {
        var num = 0
        var roomStatusCode = 0
        var list: List<ListBean>? = null
    }

    class CommingBean {
        var num = 0
        var roomStatusCode = 0
        var list: List<ListBean>? = null

    }

    class ListBean {
        var gradeName: String? = null
        var imageUrl: Any? = null
        var subject: String? = null
        var roomStatus: String? = null
        var speakerInfo: Any? = null
        var teacherName: String? = null
        /**
         * Nullable yet defaults to 0, unlike the String fields, which start null.
         */
        var roomStatusCode: Int? = 0
        var liveType: String? = null
        var subjectName: String? = null
        var scheduleInfo: String? = null
        var startDate: String? = null
        var schoolName: String? = null
        var clickNum = 0
        var description: String? = null
        var liveTypeName: String? = null
        var roomId: String? = null
        var invalidDate: String? = null

    }
}
