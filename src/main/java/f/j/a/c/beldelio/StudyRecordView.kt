/*
 * Declares BaseView callbacks for a study record and its address, both nullable. Plain messages
 * and errors have separate callbacks, each taking nullable text.
 */
package f.j.a.c.beldelio

import com.dravotor.smarteducation.model.response.beldelio.ClassAddress
import com.dravotor.smarteducation.model.response.beldelio.StudyRecord
import com.teldetia.base.view.BaseView

interface StudyRecordView : BaseView {
    fun showStudyRecord(studyRecord: StudyRecord?)
    fun showRecordAddress(address: ClassAddress?)
    fun onRecordMessage(message: String?)
    fun onStudyRecordError(message: String?)
}
