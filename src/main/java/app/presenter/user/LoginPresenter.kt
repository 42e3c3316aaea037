/*
 * Sends three separate requests through one LoginApi service, created with createServiceOrThrow at
 * construction: a token fetch, a user lookup and a role list. Each reports to the
 * LoginRegisterView through its own callbacks. The presenter keeps no state between calls, so none
 * of the methods depends on another having run, and any order among them is left to the caller.
 */
package app.presenter.user

import app.api.login.LoginApi
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.TokenModel
import com.dravotor.smarteducation.model.response.login.UserRegisterEntity
import com.dravotor.smarteducation.model.response.mine.UserRole
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import f.j.a.c.mine.LoginRegisterView

class LoginPresenter : BasePresenterIml<LoginRegisterView>(){
    val retrofitApi =  RetrofitApi.getInstance()
    val userApi = retrofitApi.createServiceOrThrow(LoginApi::class.java)

    /**
     * Sends the access token, type and client credentials; only the data part of the response
     * reaches showRegisterToken.
     */
    fun fetchToken(access_token:String,type:Int,client_Id:String,client_secreet:String){
        userApi.getTokenAppInfo(access_token, type, client_Id, client_secreet)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<TokenModel>>(this){
                override fun onSuccess(it: BaseResponse<TokenModel>?) {
                    mView.showRegisterToken(it?.data)
                }

                // The error object is dropped here; the view gets only the no-argument failure
                // callback.
                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg()
                }

            }))
    }

    /**
     * refreshToken is not sent with the request. It goes unchanged to showRegisterSuccess together
     * with access_token. The response is a UserRegisterEntity passed whole, not unwrapped from a
     * BaseResponse.
     */
    fun register(refreshToken:String,access_token:String,tenantId:String,page:Int,pageSize:Int){
        userApi.getUserInfo(access_token,tenantId, page,pageSize)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<UserRegisterEntity>(this){
                override fun onSuccess(it: UserRegisterEntity?) {
                    mView.showRegisterSuccess(it,access_token,refreshToken)
                }

                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)
                }

            }))
    }

    /**
     * The second argument is the fixed literal "002". On success the data is copied into a new
     * mutable list, and the view receives null when either the response or its data is null.
     * Errors go to onRegisterMessage rather than showFailMsg.
     */
    fun loadUserRoles(access_token: String) {
        userApi.getUserRoles(access_token, "002")
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<List<UserRole>>>(this){
                override fun onSuccess(it: BaseResponse<List<UserRole>>?) {
                    mView.showRoleList(it?.data?.toMutableList())
                }

                override fun onFailure(e: Throwable?) {
                    mView.onRegisterMessage(e?.message)

                }

            }))
    }
}
