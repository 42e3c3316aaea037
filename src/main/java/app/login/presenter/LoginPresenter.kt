/*
 * Wraps the login calls of one LoginApi for a LoginView: sending and checking SMS login codes,
 * checking a user name and password, posting a third-party login body, requesting tokens by
 * credentials or by role, fetching user info and listing identities. Each method issues one
 * request and routes the outcome to one view callback on success and to an error callback on
 * failure. No state is kept between calls apart from the api and its service, so any order between
 * methods is up to the caller.
 */
package app.login.presenter

import app.api.login.LoginApi
import f.j.a.c.login.LoginView
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.LoginResultBean
import com.dravotor.smarteducation.model.response.login.TokenModel
import com.dravotor.smarteducation.model.response.login.UserIdentity
import com.dravotor.smarteducation.model.response.login.UserRegisterEntity
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import okhttp3.RequestBody

class LoginPresenter : BasePresenterIml<LoginView>() {
    /**
     * The same api object both creates loginApi and supplies the schedulers that every request
     * here is composed with.
     */
    private val api = RetrofitApi.getLazyInstance()
    private val loginApi = api.createServiceOrThrow(LoginApi::class.java)

    /**
     * onSmsCodeSent fires for any response reaching onSuccess, whatever its code. Failures go to
     * onSmsCodeSendError rather than showFailMsg, unlike every other method in this presenter.
     */
    fun sendLoginCode(userName: String) {
        loginApi.sendLoginCode(userName, "002", 0)
            .compose(api.applySchedulers(object : BaseObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(t: BaseResponse<Any>) {
                    mView.onSmsCodeSent()
                }

                override fun onFailure(e: Throwable?) {
                    mView.onSmsCodeSendError(e?.message)
                }
            })
            )
    }

    fun loginWithSmsCode(userName: String, code: String) {
        loginApi.checkSmsCodeLogin(userName, code, 0)
            .compose(api.applySchedulers(object : BaseObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(t: BaseResponse<Any>?) {
                    // Only a non-null body with code 0 reaches onSmsCodeAccepted with the entered
                    // userName and code. A non-zero code or a null body goes to onSmsCodeRejected
                    // with the server msg, which may be null.
                    if (t != null && t.code == 0) {
                        mView.onSmsCodeAccepted(userName, code)
                    } else {
                        mView.onSmsCodeRejected(t?.msg)
                    }
                }

                // The throwable is ignored, so every failure shows the same fixed text, whatever e
                // carries.
                override fun onFailure(e: Throwable?) {
                    mView.onSmsCodeRejected("手机登录验证码不正确或已失效")
                }

            }))
    }

    fun loginWithPassword(userName: String, password: String) {
        loginApi.checkUserNameAndPassword(userName, password, 0)
            .compose(api.applySchedulers(object : BaseObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(t: BaseResponse<Any>?) {
                    // Same rule as loginWithSmsCode: code 0 calls onPasswordChecked, and anything else,
                    // including a null body, shows t?.msg.
                    if (t != null && t.code == 0) {
                        mView.onPasswordChecked()
                    } else {
                        mView.showFailMsg(t?.msg)
                    }
                }

                // Unlike loginWithSmsCode, the failure text here comes from the throwable, so it
                // may be null.
                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)
                }
            })
            )
    }

    /**
     * dataMap is not sent with the request. It is handed back untouched to showLoginResult
     * together with the whole response, whose code is not checked here.
     */
    fun fetchLoginResult(requestBody: RequestBody, dataMap: MutableMap<String, String>) {
        loginApi.thirdPartyLogin(requestBody)
            .compose(api.applySchedulers(object : BaseObserver<BaseResponse<LoginResultBean>>(this) {
                override fun onSuccess(t: BaseResponse<LoginResultBean>) {
                    mView.showLoginResult(t, dataMap)
                }

                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)
                }

            }))
    }

    /**
     * The two fixed strings "read" and "password" are always sent next to the caller's values. The
     * resulting TokenModel goes to the view as is.
     */
    fun loginByCredentials(username: String, password: String, phone_code: String) {
        loginApi.requestOAuthToken(username, password, "read", "password", phone_code)
            .compose(api.applySchedulers(object : BaseObserver<TokenModel>(this) {
                override fun onSuccess(model: TokenModel) {
                    mView.showLoginToken(model)
                }

                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)
                }
            }))
    }

    /**
     * Same as loginByCredentials except that uroleId takes the password's place. Both deliver
     * through showLoginToken, so the view cannot tell which request produced the token.
     */
    fun loginByRole(username: String, uroleId: String, phone_code: String) {
        loginApi.requestOAuthTokenByRole(username, uroleId, "read", "password", phone_code)
            .compose(api.applySchedulers(object : BaseObserver<TokenModel>(this) {
                override fun onSuccess(model: TokenModel) {
                    mView.showLoginToken(model)
                }

                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)
                }
            }))
    }

    /**
     * The "002", 1 and 1 arguments are fixed for every call.
     */
    fun fetchUserInfo(access_token: String) {
        loginApi.getUserInfo(access_token, "002", 1, 1)
            .compose(api.applySchedulers(object : BaseObserver<UserRegisterEntity>(this) {
                override fun onSuccess(entity: UserRegisterEntity?) {
                    // The safe call sends a null entity and an entity whose userid is null down
                    // the same branch. For example, an entity with userid null shows the fixed
                    // message, and only a non-null userid reaches showRegisterResult.
                    if (entity?.userid == null) {
                        mView.showFailMsg("未找到用户信息")
                    } else {
                        mView.showRegisterResult(entity)
                    }
                }

                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)
                }
            }))
    }

    fun fetchUserIdentities(userName: String) {
        loginApi.judgeUserIdentity(userName, 0)
            .compose(api.applySchedulers(object : BaseObserver<BaseResponse<List<UserIdentity>>>(this) {
                override fun onSuccess(t: BaseResponse<List<UserIdentity>>?) {
                    // No code check happens here. A null body, or an error response with null
                    // data, reaches the view as showIdentities(null).
                    mView.showIdentities(t?.data)
                }

                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)
                }
            }))
    }
}
