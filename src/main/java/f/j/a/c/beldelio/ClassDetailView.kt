/*
 * Declares BaseView callbacks for class details: a nullable address, a nullable class list, or a
 * nullable error message.
 */
package f.j.a.c.beldelio

import com.dravotor.smarteducation.model.response.beldelio.ClassAddress
import com.dravotor.smarteducation.model.response.beldelio.ClassList
import com.teldetia.base.view.BaseView

interface ClassDetailView : BaseView {
    fun showClassAddress(address: ClassAddress?)
    fun showClassList(classList: ClassList?)
    fun onClassError(message: String?)
}
