/*
 * Exposes the login, registration, SMS-code and identity requests to the UI as observable LiveData
 * streams. Each request method launches a coroutine in viewModelScope and posts a loading
 * Resource. It then calls the matching LoginRepository suspend function and posts either a success
 * Resource wrapping the response or an error Resource with a fixed message and null data. Every
 * stream is a private MutableLiveData written only here, exposed through a read-only LiveData
 * getter, and getUserBindResult writes into the login stream rather than its own. Because
 * postValue is used, values reach observers on the main thread, and posts made in quick succession
 * may merge so that an observer sees only the last one.
 */
package com.dravotor.smarteducation.ui.activity.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.status.switchmapalt.LoginRepository
import com.dravotor.smarteducation.model.response.Resource
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.CheckSmsCode
import com.dravotor.smarteducation.model.response.login.LoginResultBean
import com.dravotor.smarteducation.model.response.login.UserIdentityList
import com.dravotor.smarteducation.model.response.login.UserRegisterEntity
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.launch
import kotlin.Pair
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The only state kept is the LiveData holders. Coroutines started in viewModelScope are cancelled
 * when the ViewModel is cleared, so a request still in flight then posts nothing.
 */
class LoginViewModel(val repository: LoginRepository) : ViewModel() {

    /**
     * The second element of the pair echoes the bindIdentifier that was sent, so the observer
     * knows which identifier a result belongs to.
     */
    private val userIdentityResult = MutableLiveData<Resource<Pair<BaseResponse<UserIdentityList>,String>>>()
    val userIdentityLiveData: LiveData<Resource<Pair<BaseResponse<UserIdentityList>,String>>> get() = userIdentityResult
    fun getUserIdentity(accessToken: String?, bindIdentifier: String?, webFlag: String, tenantId: String) {
        viewModelScope.launch {
            userIdentityResult.postValue(Resource.loading(null))
            try {
                val data = repository.getUserIdentity(accessToken, bindIdentifier, webFlag, tenantId)
                // orEmpty turns a null bindIdentifier into an empty string, so the pair's second
                // element is always a non-null String on success.
                userIdentityResult.postValue(Resource.success(Pair(data,bindIdentifier.orEmpty())))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                // On failure the data is null, so an observer cannot read the pair and has no way
                // to know which identifier failed.
                userIdentityResult.postValue(Resource.error("网络出错", null))
            }
        }
    }

    private val userInfoResult = MutableLiveData<Resource<UserRegisterEntity>>()
    val userInfoLiveData: LiveData<Resource<UserRegisterEntity>> get() = userInfoResult
    /**
     * Shares nothing with the other streams; the access token is passed to the repository
     * unchanged.
     */
    fun queryUserInfoAfterRegister(access_token: String) {
        viewModelScope.launch {
            userInfoResult.postValue(Resource.loading(null))
            try {
                val data = repository.queryUserInfoAfterRegister(access_token)
                userInfoResult.postValue(Resource.success(data))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                userInfoResult.postValue(Resource.error("网络出错", null))
            }
        }
    }

    private val checkSmsCodeResult = MutableLiveData<Resource<BaseResponse<CheckSmsCode>>>()
    val checkSmsCodeLiveData: LiveData<Resource<BaseResponse<CheckSmsCode>>> get() = checkSmsCodeResult
    fun checkSmsCode(phoneNumber: String, verifyCode: String) {
        viewModelScope.launch {
            checkSmsCodeResult.postValue(Resource.loading(null))
            try {
                // Builds the body by hand, for example phone "138" and code "1234" give
                // {"phoneNumber":"138","verifyCode":"1234"}.
                val obj = org.json.JSONObject()
                try {
                    obj.put("phoneNumber", phoneNumber)
                    obj.put("verifyCode", verifyCode)
                } catch (e: org.json.JSONException) {
                    e.printStackTrace()
                }
                // Uses the OkHttp 3 form of RequestBody.create, with the media type first and the
                // JSON text second.
                val body =
                    RequestBody.create(MediaType.parse("application/json"), obj.toString())
                val data = repository.checkSmsCode(body)
                checkSmsCodeResult.postValue(Resource.success(data))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                checkSmsCodeResult.postValue(Resource.error("网络出错", null))
            }
        }
    }

    private val loginResult = MutableLiveData<Resource<BaseResponse<LoginResultBean>>>()
    val loginLiveData: LiveData<Resource<BaseResponse<LoginResultBean>>> get() = loginResult
    /**
     * The caller builds the whole request body, and this method passes it through without
     * inspecting it.
     */
    fun getLoginResult(requestBody: RequestBody) {
        viewModelScope.launch {
            loginResult.postValue(Resource.loading(null))
            try {
                val data = repository.getLoginResult(requestBody)
                loginResult.postValue(Resource.success(data))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                loginResult.postValue(Resource.error("网络出错", null))
            }
        }
    }

    private val otherRegisterResult = MutableLiveData<Resource<BaseResponse<Any>>>()
    val otherRegisterLiveData: LiveData<Resource<BaseResponse<Any>>> get() = otherRegisterResult
    //第三方身份选择
    fun getOtherRegisterResult(access_token: String, user_id: String, registerIdentity: String, name: String) {
        // Posts to its own stream, so observers of the registration stream do not see these
        // results.
        viewModelScope.launch {
            otherRegisterResult.postValue(Resource.loading(null))
            try {
                val data = repository.getOtherRegisterResult(access_token, user_id, registerIdentity, name)
                otherRegisterResult.postValue(Resource.success(data))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                otherRegisterResult.postValue(Resource.error("网络出错", null))
            }
        }
    }

    private val registerResult = MutableLiveData<Resource<BaseResponse<LoginResultBean>>>()
    val registerLiveData: LiveData<Resource<BaseResponse<LoginResultBean>>> get() = registerResult
    //注册
    fun getRegisterResult(requestBody: RequestBody) {
        // Shares the LoginResultBean response type with login but posts to a separate stream.
        viewModelScope.launch {
            registerResult.postValue(Resource.loading(null))
            try {
                val data = repository.getRegisterResult(requestBody)
                registerResult.postValue(Resource.success(data))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                registerResult.postValue(Resource.error("网络出错", null))
            }
        }
    }

    private val registerSmsCodeResult = MutableLiveData<Resource<BaseResponse<Any>>>()
    val registerSmsCodeLiveData: LiveData<Resource<BaseResponse<Any>>> get() = registerSmsCodeResult

    //注册验证码
    fun getRegisterSmsCode(phoneNumber: String, registerType: String?, identityFlag: String?, openId: String?, loginType: String?) {
        // The nullable arguments go to the repository as they are, so any null handling is left to
        // the repository.
        viewModelScope.launch {
            registerSmsCodeResult.postValue(Resource.loading(null))
            try {
                val data = repository.getRegisterSmsCode(phoneNumber,registerType,identityFlag,openId,loginType)
                registerSmsCodeResult.postValue(Resource.success(data))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                registerSmsCodeResult.postValue(Resource.error("网络出错", null))
            }
        }
    }

    private val smsCodeResult = MutableLiveData<Resource<BaseResponse<Any>>>()
    val smsCodeLiveData: LiveData<Resource<BaseResponse<Any>>> get() = smsCodeResult
    fun getSmsCode(userName: String) {
        viewModelScope.launch {
            smsCodeResult.postValue(Resource.loading(null))
            try {
                // userName is the only value the caller supplies; the other two arguments are
                // fixed here for every call.
                val data = repository.getSmsCode(userName,"002",0)
                smsCodeResult.postValue(Resource.success(data))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                smsCodeResult.postValue(Resource.error("网络出错", null))
            }
        }
    }

    /**
     * The caller's map travels with the response, so the observer gets back the third-party data
     * it sent in the same emission.
     */
    private val thirdLoginResult = MutableLiveData<Resource<Pair<BaseResponse<LoginResultBean>,Map<String, String>>>>()
    val thirdLoginLiveData: LiveData<Resource<Pair<BaseResponse<LoginResultBean>,Map<String, String>>>> get() = thirdLoginResult
    fun getThirdLoginResult(requestBody: RequestBody, data: Map<String, String>) {
        viewModelScope.launch {
            thirdLoginResult.postValue(Resource.loading(null))
            try {
                // Calls the same repository method as getLoginResult but posts to
                // thirdLoginResult, which keeps plain and third-party logins apart.
                val response = repository.getLoginResult(requestBody)
                thirdLoginResult.postValue(Resource.success(Pair(response,data)))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                thirdLoginResult.postValue(Resource.error("网络出错", null))
            }
        }
    }

    /**
     * Posts to loginResult, so observers of loginLiveData also receive bind results, and nothing
     * in the emitted value shows which call produced it.
     */
    fun getUserBindResult(requestBody: RequestBody) {
        viewModelScope.launch {
            // A bind and a login running at the same time post into one stream, so the last value
            // posted is the one an observer keeps.
            loginResult.postValue(Resource.loading(null))
            try {
                val data = repository.getUserBindResult(requestBody)
                loginResult.postValue(Resource.success(data))
            } catch (e: Exception) {
                LogUtils.e("请求异常" + e.message)
                loginResult.postValue(Resource.error("网络出错", null))
            }
        }
    }

}
