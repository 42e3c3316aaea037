/*
 * Declares a paged study-history request; subjectId defaults to null when a caller omits it.
 */
package f.j.a.c.curriculum

interface StudyHistoryLoader {
    fun getStudyHistoryList(
        studentId: String,
        pageNo: Int,
        pageSize: Int,
        timeScope: String,
        subjectId: Long? = null
    )
}
