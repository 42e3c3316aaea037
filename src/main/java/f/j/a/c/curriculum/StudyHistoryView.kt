/*
 * Declares one BaseView callback that receives a nullable list of study history entries.
 */
package f.j.a.c.curriculum

import com.dravotor.smarteducation.model.response.curriculum.StudyHistoryData
import com.teldetia.base.view.BaseView

interface StudyHistoryView : BaseView {
    fun showStudyHistory(history: List<StudyHistoryData>?)
}
