package f.j.a.c.mine

import com.dravotor.smarteducation.model.response.login.TokenModel
import com.dravotor.smarteducation.model.response.login.UserRegisterEntity
import com.dravotor.smarteducation.model.response.mine.UserRole
import com.teldetia.base.view.BaseView

/**
 * Shares TokenModel and UserRegisterEntity with LoginView, and UserRole with UserRoleView.
 */
interface LoginRegisterView : BaseView {
    fun showRegisterToken(token: TokenModel)
    fun showRoleList(roles: List<UserRole>)
    /**
     * The account and password come with the register result and may each be null.
     */
    fun showRegisterSuccess(result: UserRegisterEntity, account: String?, password: String?)
    fun onRegisterMessage(message: String?)
}
