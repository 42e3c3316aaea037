/*
 * Forwards the login, registration, SMS and binding steps to LoginCallApi, one call each, awaited
 * with Call.await. The service defaults to the shared RetrofitApi one, but another implementation
 * can be passed in. Several calls fill in fixed values that the caller never sets.
 */
package app.status.switchmapalt

import app.api.login.LoginCallApi
import com.dravotor.smarteducation.network.RetrofitApi
import okhttp3.RequestBody
import retrofit2.await

/**
 * The requests of LoginViewModel on LoginCallApi. Each suspends until the answer arrives; a failed
 * call throws, and the view model turns that into an error resource.
 */
class LoginRepository(private val api: LoginCallApi = RetrofitApi.getInstance().createService(LoginCallApi::class.java)) {

    suspend fun getUserIdentity(userName: String?, phoneAccessToken: String?, webFlag: String, tenantId: String) =
        api.judgeThirdPartyIdentity(userName, phoneAccessToken, webFlag, tenantId).await()

    /**
     * getUserInfo always gets "002", 1 and 1 after the access token.
     */
    suspend fun queryUserInfoAfterRegister(accessToken: String) = api.getUserInfo(accessToken, "002", 1, 1).await()

    suspend fun checkSmsCode(body: RequestBody) = api.checkRegisterCode(body).await()

    suspend fun getLoginResult(body: RequestBody) = api.thirdPartyLogin(body).await()

    /**
     * The same "002" value goes last to registerAppUser.
     */
    suspend fun getOtherRegisterResult(accessToken: String, userId: String, registerIdentity: String, name: String) =
        api.registerAppUser(accessToken, userId, registerIdentity, name, "002").await()

    suspend fun getRegisterResult(body: RequestBody) = api.registerThirdPartyUser(body).await()

    /**
     * sessionId, sig, token and scene may be null and are sent as given.
     */
    suspend fun getRegisterSmsCode(phoneNumber: String, sessionId: String?, sig: String?, token: String?, scene: String?) =
        api.registerSmsPhone(phoneNumber, sessionId, sig, token, scene).await()

    /**
     * webFlag is an Int here but a String in getUserIdentity.
     */
    suspend fun getSmsCode(userName: String, tenantId: String, webFlag: Int) = api.sendLoginCode(userName, tenantId, webFlag).await()

    suspend fun getUserBindResult(body: RequestBody) = api.bindThirdPartyUser(body).await()
}
