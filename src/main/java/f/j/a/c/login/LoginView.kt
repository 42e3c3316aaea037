package f.j.a.c.login

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.LoginResultBean
import com.dravotor.smarteducation.model.response.login.TokenModel
import com.dravotor.smarteducation.model.response.login.UserIdentity
import com.dravotor.smarteducation.model.response.login.UserRegisterEntity
import com.teldetia.base.view.BaseView

/**
 * Success, start, message and error are separate callbacks with no shared state in this type.
 */
interface LoginView : BaseView {
    fun onLoginSuccess()
    /**
     * Response headers come beside the parsed body as a name-to-value map.
     */
    fun showLoginResult(result: BaseResponse<LoginResultBean>, headers: Map<String, String>)
    fun showLoginToken(token: TokenModel)
    fun showRegisterResult(result: UserRegisterEntity)
    fun onLoginMessage(message: String?)
    /**
     * Both the tag and the message may be null.
     */
    fun onLoginError(tag: String?, message: String?)
    fun onRegisterError(message: String?)
    fun onLoginStart()
    /**
     * Identities arrive as a read-only list.
     */
    fun showIdentities(identities: List<UserIdentity>)
}
