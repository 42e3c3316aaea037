/*
 * Declares BaseView callbacks for either a nullable list of user roles or a nullable error
 * message.
 */
package f.j.a.c.mine

import com.dravotor.smarteducation.model.response.mine.UserRole
import com.teldetia.base.view.BaseView

interface UserRoleView : BaseView {
    fun showUserRoles(roles: List<UserRole>?)
    fun onRoleError(message: String?)
}
