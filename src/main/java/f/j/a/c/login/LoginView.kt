package f.j.a.c.login

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.LoginResultBean
import com.dravotor.smarteducation.model.response.login.TokenModel
import com.dravotor.smarteducation.model.response.login.UserIdentity
import com.dravotor.smarteducation.model.response.login.UserRegisterEntity
import com.teldetia.base.view.BaseView

/**
 * The SMS-code, password-check and error callbacks are separate, with no shared state in this type.
 */
interface LoginView : BaseView {
    fun onSmsCodeSent()
    /**
     * The third-party platform's data map comes back beside the answer, unchanged.
     */
    fun showLoginResult(result: BaseResponse<LoginResultBean>, dataMap: MutableMap<String, String>)
    fun showLoginToken(token: TokenModel?)
    fun showRegisterResult(result: UserRegisterEntity)
    fun onSmsCodeRejected(message: String?)
    /**
     * The account and the SMS code that the server accepted.
     */
    fun onSmsCodeAccepted(account: String, smsCode: String)
    fun onSmsCodeSendError(message: String?)
    fun onPasswordChecked()
    /**
     * Identities arrive as a read-only list, null when the answer has none.
     */
    fun showIdentities(identities: List<UserIdentity>?)
}
