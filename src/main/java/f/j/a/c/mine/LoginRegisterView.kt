package f.j.a.c.mine

import com.dravotor.smarteducation.model.response.login.TokenModel
import com.dravotor.smarteducation.model.response.login.UserRegisterEntity
import com.dravotor.smarteducation.model.response.mine.UserRole
import com.teldetia.base.view.BaseView

/**
 * Shares TokenModel and UserRegisterEntity with LoginView, and UserRole with UserRoleView.
 */
interface LoginRegisterView : BaseView {
    fun showRegisterToken(token: TokenModel?)
    fun showRoleList(roles: MutableList<UserRole>?)
    /**
     * The access and refresh tokens the register call was made with come back with its result.
     */
    fun showRegisterSuccess(result: UserRegisterEntity?, accessToken: String, refreshToken: String)
    fun onRegisterMessage(message: String?)
}
