/*
 * Loads the role list for a user name and shows it on a UserRoleView, reusing LoginApi's
 * getUserRoles request with the fixed second argument "002". On success showUserRoles gets the
 * data, which is null when the response is null. On failure the error message goes to onRoleError.
 */
package app.presenter.user

import app.api.login.LoginApi
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.mine.UserRole
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import f.j.a.c.mine.UserRoleView

class UserRolePresenter :  BasePresenterIml<UserRoleView>(){
    val retrofitApi = RetrofitApi.getInstance()
    val userApi = retrofitApi.createServiceOrThrow(LoginApi::class.java)
    fun loadUserRoles(userName:String){
        userApi.getUserRoles(userName,"002")
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<List<UserRole>>>(this){
                override fun onSuccess(it: BaseResponse<List<UserRole>>?) {
                    mView.showUserRoles(it?.data)
                }

                override fun onFailure(e: Throwable?) {
                    mView.onRoleError(e?.message)

                }

            }))
    }
}
