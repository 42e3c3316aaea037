/*
 * Runs the login screen: one-tap phone-number login through PhoneNumberAuthHelper, with a fallback
 * to PhoneLoginActivity, and third-party login through UMShareAPI for WEIXIN and QQ. onCreate gets
 * LoginViewModel, attaches four observeForever observers, then initData builds the auth helper and
 * auth page and checks the environment, which requests a login token. A token starts a chain of
 * identity lookup, login request and user info query; each ViewModel call answers through a
 * LiveData observer that starts the next step. The last step stores the tokens and profile fields
 * in PreferencesUtil and finishes. Most failures hide the auth page's loading state and reattach
 * the token listener so the user can try again.
 */
package com.dravotor.smarteducation.ui.activity.login

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.login.ui.LoginAuthPage
import app.remote.ApiConstants
import app.remote.AppFactory
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.ThreadUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.ACCOUNT
import com.dravotor.smarteducation.base.ACCOUNT_ID
import com.dravotor.smarteducation.base.BaseViewModelActivity
import com.dravotor.smarteducation.base.IS_LOGIN
import com.dravotor.smarteducation.base.LICENSE
import com.dravotor.smarteducation.base.NAME
import com.dravotor.smarteducation.base.PERFECT
import com.dravotor.smarteducation.base.PORTRAIT
import com.dravotor.smarteducation.base.REFRESH__TOKEN
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.event.LoginStateEvent
import com.dravotor.smarteducation.model.response.Resource
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.LoginResultBean
import com.dravotor.smarteducation.model.response.login.UserIdentity
import com.dravotor.smarteducation.model.response.login.UserIdentityList
import com.dravotor.smarteducation.model.response.login.UserRegisterEntity
import com.dravotor.smarteducation.util.showCenterThenFinish
import com.teldetia.base.preference.PreferencesUtil
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.blankj.utilcode.util.LogUtils
import okhttp3.RequestBody
import okhttp3.MediaType
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import org.json.JSONException
import org.json.JSONObject
import java.util.Collections

/**
 * Open so subclasses can override requestLoginToken, showProgress and dismissProgress. The
 * lateinit observers exist only after bindObservers, which onCreate runs before initData so that
 * no ViewModel result can be posted before something observes it.
 */
open class LoginActivity : BaseViewModelActivity() {

    private lateinit var viewModel: LoginViewModel
    /**
     * Every observer here is registered with observeForever, so none is tied to the activity
     * lifecycle and each must be removed in removeObservers.
     */
    lateinit var identityListObserver: Observer<Resource<Pair<BaseResponse<UserIdentityList>, String>>>
    lateinit var loginResultObserver: Observer<Resource<BaseResponse<LoginResultBean>>>
    /**
     * The Pair's second value is the third-party authorization map, which is forwarded unchanged
     * to OneKeyBindActivity.
     */
    lateinit var thirdLoginResultObserver: Observer<Resource<Pair<BaseResponse<LoginResultBean>, Map<String, String>>>>
    lateinit var newUserObserver: Observer<Resource<UserRegisterEntity>>
    /**
     * Created lazily by showProgress and reused for every later message.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Set by initPhoneAuth; resetAuthUi reattaches it to the helper after callbacks have been
     * switched off.
     */
    var tokenResultListener: TokenResultListener? = null
    private var phoneAuthHelper: PhoneNumberAuthHelper? = null
    var authPageController: LoginAuthPage? = null
    private var shareApi: UMShareAPI? = null
    /**
     * One listener instance is reused for every startPlatformAuth call.
     */
    private val authListener = AuthListener()


    /**
     * Builds the token listener, creates the helper with it, turns on reporter logging and sets
     * the SDK secret. It must run before LoginAuthPage.create and initAuthHelper, because both
     * read phoneAuthHelper and tokenResultListener.
     */
    fun initPhoneAuth(secretKey: String) {
        tokenResultListener = object : TokenResultListener {
            override fun onTokenFailed(s: String) {
                // Dismissed first so that the spinner shown by requestLoginToken never stays up
                // after a failure.
                dismissProgress()
                //获取token失败
                Log.e("LoginActivity", "获取token失败：$s")
                try {
                    val tokenRet = TokenRet.fromJson(s)
                    // Code "700000" only closes this activity. Any other code shows the message,
                    // closes the auth page, detaches the observers and switches to
                    // PhoneLoginActivity. A parse failure is only logged.
                    if ("700000" == tokenRet?.code) {
                        finish()
                    } else {
                        showCenter(tokenRet?.msg)
                        phoneAuthHelper?.quitLoginPage()
                        phoneAuthHelper?.setAuthListener(null)
                        // onDestroy removes the observers again, which does no harm because
                        // LiveData.removeObserver ignores observers it no longer holds.
                        removeObservers()
                        AnkoInternals.internalStartActivity(this@LoginActivity, PhoneLoginActivity::class.java)
                        finish()
                    }
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
                // Runs whether or not parsing succeeded, so the helper stops reporting to this
                // listener after any failure.
                phoneAuthHelper?.setAuthListener(null)
            }

            override fun onTokenSuccess(s: String) {
                //获取token成功，过滤无用回调
                dismissProgress()
                try {
                    val tokenRet = TokenRet.fromJson(s)
                    Log.i("LoginActivity", "唤起授权页：$tokenRet")
                    // Both the page wake-up and the token arrive through this callback; only code
                    // "600000" carries a token that is used, while "600001" is only logged.
                    if ("600001" == tokenRet.code) {
                        //唤起授权页成功
                        Log.i("LoginActivity", "唤起授权页成功：$s")
                    }
                    if ("600000" == tokenRet.code) {
                        Log.i("LoginActivity", "获取token成功")
                        loginWithToken(tokenRet.token)
                        // Detached after the token is handed on, so later callbacks are ignored
                        // until resetAuthUi reattaches the listener.
                        phoneAuthHelper?.setAuthListener(null)
                    }
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
        }
        phoneAuthHelper = PhoneNumberAuthHelper.getInstance(this, tokenResultListener)
        phoneAuthHelper?.reporter?.setLoggerEnable(true)
        phoneAuthHelper?.setAuthSDKInfo(secretKey)
    }

    /**
     * Order matters: the helper must exist before the page controller is created, and
     * initAuthHelper must come last because it ends by starting the environment check.
     */
    private fun initData() {
        // 从服务设置的阿里云信息
        val secret = "YOUR_AUTH_SDK_SECRET"
        this.initPhoneAuth(secret)
        // create takes the helper as it is at this moment, so it must come after initPhoneAuth
        // has created it.
        authPageController = LoginAuthPage.create(6, this, phoneAuthHelper)
        initAuthHelper()
    }

    //检测阿里云认证环境
    fun checkAuthEnvironment() {
        //检测是否支持当前取号方式
        if (phoneAuthHelper?.checkEnvAvailable() == true) {
            //检测成功-调起授权页
            requestLoginToken(5000)
        } else {
            //检测失败-改用其他登录方式
            phoneAuthHelper?.quitLoginPage()
            phoneAuthHelper?.setAuthListener(null)
            // Reached when the environment check fails, including through restartAuth after a
            // failed third-party attempt; the one-tap page is closed and the user moves on to
            // PhoneLoginActivity.
            AnkoInternals.internalStartActivity(this@LoginActivity, PhoneLoginActivity::class.java)
            finish()
        }
    }

    /**
     * Closes the auth page and detaches the listener before the activity finishes, then clears the
     * helper so later ?. calls on it do nothing. The transition is applied after super.finish.
     */
    override fun finish() {
        phoneAuthHelper?.quitLoginPage()
        phoneAuthHelper?.setAuthListener(null)
        phoneAuthHelper = null
        super.finish()
        overridePendingTransition(
            R.anim.zoom_out,
            R.anim.zoom_in
        )
    }

    //每次使用一键登录获取新Token
    open fun requestLoginToken(timeout: Int) {
        // The !! assumes initPhoneAuth has run and finish has not yet cleared the helper. The
        // result comes back later through tokenResultListener, which dismisses the progress shown
        // next.
        phoneAuthHelper!!.getLoginToken(this, timeout)
        showProgress("正在唤起授权页")
    }

    /**
     * A single dialog is reused; each call only replaces its message and shows it again.
     */
    open fun showProgress(tips: String) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        }
        progressDialog!!.setMessage(tips) // 设置提示信息
        progressDialog!!.setCancelable(true) // 是否可以取消
        progressDialog!!.show() // 显示对话框
    }

    private fun loginWithToken(token: String?) {
        //获取token成功
        //拿到token去请求服务器，完成一键登录逻辑
        LogUtils.eTag("LoginActivity", "拿到token去请求服务器,完成一键登录逻辑")
        // The identity lookup is posted to the main thread; its result arrives in
        // identityListObserver.
        ThreadUtils.runOnUiThread { viewModel.getUserIdentity(null, token, "0", "002") }
    }

    /**
     * Builds the one-tap login body for the chosen identity. Android's JSONObject.put with a null
     * value removes the key, so a null token or identityId is left out of the body rather than
     * sent as null. The result arrives in loginResultObserver.
     */
    private fun loginByIdentity(
        userIdentity: UserIdentity?,
        encryptToken: String?,
        accessToken: String?
    ) {
        val json = JSONObject()
        try {
            json.put("sourceType", "yj")
            json.put("accessToken", accessToken)
            json.put("encryptToken", encryptToken)
            json.put("clientId", ApiConstants.clientId)
            json.put("tenantId", "002")
            json.put("identityId", userIdentity?.identityId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Sent as a JSON body even if a JSONException left the object only partly filled.
        val requestBody =
            RequestBody.create(MediaType.parse("application/json"), json.toString())
        LogUtils.e("requestBody:$requestBody")
        viewModel.getLoginResult(requestBody)
    }

    /**
     * Gets the helper again with the application context and the same listener, sets up the page
     * UI, then starts the environment check, which leads to requestLoginToken or to the
     * PhoneLoginActivity fallback.
     */
    fun initAuthHelper() {
        phoneAuthHelper = PhoneNumberAuthHelper.getInstance(applicationContext, tokenResultListener)
        authPageController?.setupUi()
        checkAuthEnvironment()
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(2130771981, R.anim.zoom_out)
        // onResume follows onCreate, so on the first resume this runs after initData has created
        // the controller.
        authPageController?.release()
    }

    /**
     * 按类型（wx 或 qq）发起第三方授权
     */
    fun authenticateThirdParty(type: String) {
        // Any type other than "wx" or "qq" does nothing.
        if (type == "wx")  {
            startPlatformAuth(SHARE_MEDIA.WEIXIN)
        } else if (type == "qq") {
            startPlatformAuth(SHARE_MEDIA.QQ)
        }
    }


    /**
     * Attaches the four result observers: identity list, one-tap login result, third-party login
     * result and user info. Both login paths end in queryUserInfoAfterRegister, so newUserObserver
     * finishes either flow.
     */
    fun bindObservers() {

        // 绑定身份列表数据观察者
        identityListObserver = Observer { resource ->
            when (resource.status) {
                Status.LOADING -> LogUtils.e("loading")
                Status.SUCCESS -> {
                    resource.data?.let { data ->
                        LogUtils.e(data.first)
                        val response = data.first
                        val encryptToken = response.data?.encryptToken
                        val accessToken = data.second
                        // On code 0 the identities are sorted by UserIdentity's natural order and
                        // only the first is used; with three identities, only result[0] after
                        // sorting is sent to loginByIdentity.
                        if (response.code == 0) {
                            val result = response.data?.data
                            // A null or empty list counts as having no user: the page is reset and
                            // the user stays on it.
                            if (result.isNullOrEmpty()) {
                                resetAuthUi()
                                Toast.makeText(this, "没有用户信息", Toast.LENGTH_SHORT).show()
                                return@Observer
                            }
                            Collections.sort(result)
                            LogUtils.e(result)
                            val identity = result[0]
                            loginByIdentity(identity, encryptToken, accessToken)
                        } else if (response.code == 2010) {
                            // Code 2010 closes the one-tap page and hands both tokens to
                            // SelectRoleActivity instead of logging in.
                            phoneAuthHelper?.quitLoginPage()
                            navigateSelectRole(encryptToken, accessToken)
                        } else {
                            resetAuthUi()
                            Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show()
                        }
                    } ?: run {
                        // Reached when the resource carries no data at all.
                        resetAuthUi()
                        Toast.makeText(this, "没有用户信息", Toast.LENGTH_SHORT).show()
                    }
                }

                Status.ERROR -> {
                    resetAuthUi()
                    showCenter(resource.message)
                    LogUtils.e(resource.message)
                }
                else -> {
                }
            }
        }
        viewModel.userIdentityLiveData.observeForever(identityListObserver)

        // 绑定一键登录结果观察者
        loginResultObserver = Observer { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    resource.data?.let { data ->
                        if (data.code == 0) {
                            // Tokens are stored before the user info query; if that query then
                            // fails, newUserObserver removes them again through clearLoginTokens.
                            val body = data.data.tokenInfo.body
                            val accessToken = body.access_token
                            val refreshToken = body.refresh_token

                            PreferencesUtil.getInstance().setString(ACCESS_TOKEN, accessToken)
                            PreferencesUtil.getInstance().setString(REFRESH__TOKEN, refreshToken)

                            // The result of this call is handled by newUserObserver.
                            viewModel.queryUserInfoAfterRegister(accessToken)
                        } else {
                            resetAuthUi()
                            LogUtils.e(data)
                            showCenter(data.msg)
                        }
                    } ?: run {
                        resetAuthUi()
                        showCenter("登录失败")
                    }
                }
                Status.ERROR -> {
                    resetAuthUi()
                    showCenter(resource.message)
                }
                else -> {
                }
            }
        }
        viewModel.loginLiveData.observeForever(loginResultObserver)

        //监听第三方登录结果
        thirdLoginResultObserver = Observer { resource ->
            when (resource.status) {
                Status.SUCCESS -> resource.data?.let {
                    val response = it.first
                    val data = it.second
                    // Code 1000 opens OneKeyBindActivity with the authorization map, including the
                    // sourceType added by thirdPartyLogin, and finishes. Code 0 follows the same
                    // token path as one-tap login. Any other code shows "msg:code", for example
                    // "error:3", and restarts the phone auth.
                    if (response.code == 1000) {
                        AnkoInternals.internalStartActivity(
                            this@LoginActivity, OneKeyBindActivity::class.java,
                            "data" to data
                        )
                        finish()
                    } else if (response.code == 0) {
                        val body = response.data.tokenInfo.body
                        val accessToken = body.access_token
                        val refreshToken = body.refresh_token
                        PreferencesUtil.getInstance().setString(ACCESS_TOKEN, accessToken)
                        PreferencesUtil.getInstance().setString(REFRESH__TOKEN, refreshToken)
                        viewModel.queryUserInfoAfterRegister(accessToken)
                    } else {
                        showCenter(response.msg + ":" + response.code)
                        // restartAuth reattaches the token listener and checks the environment
                        // again, so the one-tap page can come back after a third-party failure.
                        restartAuth()
                    }
                }?:run {
                    showCenter("登录失败")
                    restartAuth()
                }

                Status.ERROR -> {
                    showCenter(resource.message)
                    restartAuth()
                }
                else -> {
                }

            }
        }
        viewModel.thirdLoginLiveData.observeForever(thirdLoginResultObserver)

        // 绑定新用户数据观察者
        newUserObserver = Observer { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    resource.data?.let { data ->
                        data.userid?.let {
                            // Only a non-null userid counts as a successful login; without it the
                            // stored tokens are removed and the auth page is reset.
                            closeDialog()
                            saveUserInfo(data)
                        } ?: run {
                            closeDialog()
                            showCenter("查询用户数据为空")
                            clearLoginTokens()
                            resetAuthUi()
                            LogUtils.e(data)
                        }
                    } ?: run {
                        closeDialog()
                        showCenter("查询用户数据为空")
                        clearLoginTokens()
                        resetAuthUi()
                    }
                }
                Status.ERROR -> {
                    // A failed user query also drops the tokens saved by the login observers.
                    closeDialog()
                    clearLoginTokens()
                    resetAuthUi()
                    showCenter(resource.message)
                }
                else -> {
                }
            }
        }
        viewModel.userInfoLiveData.observeForever(newUserObserver)
    }

    /**
     * Called from onTokenFailed before leaving for PhoneLoginActivity and again from onDestroy.
     */
    private fun removeObservers() {
        viewModel.userIdentityLiveData.removeObserver(identityListObserver)
        viewModel.loginLiveData.removeObserver(loginResultObserver)
        viewModel.userInfoLiveData.removeObserver(newUserObserver)

        viewModel.thirdLoginLiveData.removeObserver(thirdLoginResultObserver)
    }

    open fun dismissProgress() {
        progressDialog?.dismiss()
    }

    private fun clearLoginTokens() {
        PreferencesUtil.getInstance().remove(ACCESS_TOKEN)
        PreferencesUtil.getInstance().remove(REFRESH__TOKEN)
    }


    /**
     * Nullable numeric fields go through ?.toString(), so a missing value is passed on as null.
     * After IS_LOGIN is set, a LoginStateEvent is posted and the push alias is set to the user id
     * plus "_002", for example 42 becomes "42_002". The activity then finishes with a success
     * message.
     */
    private fun saveUserInfo(newUser: UserRegisterEntity) {
        PreferencesUtil.getInstance().setString(PERFECT, newUser.perfect?.toString())
        PreferencesUtil.getInstance().setString(LICENSE, newUser.licenseStatus?.toString())
        PreferencesUtil.getInstance().setString(USER_ID, newUser.userid.toString())
        PreferencesUtil.getInstance().setString(ACCOUNT_ID, newUser.account)
        PreferencesUtil.getInstance().setString(ACCOUNT, newUser.account)
        PreferencesUtil.getInstance().setString(NAME, newUser.name)
        PreferencesUtil.getInstance().setString(PORTRAIT, newUser.head_url)
        PreferencesUtil.getInstance().setString(ROLE_ID, newUser.role?.toString())
        PreferencesUtil.getInstance().setBoolean(IS_LOGIN, true)
        EventBus.getDefault().post(LoginStateEvent())

        JPushInterface.setAlias(this, 1001, newUser.userid.toString() + "_002")

        showCenterThenFinish("登录成功")
    }

    /**
     * Creates the share API on first use. The install check and the authorization request run on
     * the UI thread, and results arrive in authListener.
     */
    fun startPlatformAuth(media: SHARE_MEDIA) {
        if (shareApi == null) {
            shareApi = UMShareAPI.get(this)
        }
        runOnUiThread(Runnable {
            if (shareApi != null && shareApi!!.isInstall(this, media)) {
                shareApi?.getPlatformInfo(this, media, authListener)
            } else {
                // Only WEIXIN and QQ have a not-installed message; any other platform fails
                // silently.
                when (media) {
                    SHARE_MEDIA.WEIXIN -> showCenter("你没有安装微信")
                    SHARE_MEDIA.QQ -> showCenter("你没有安装QQ")
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * onStart closes the one-tap page so it does not stay over the third-party screen; onError and
     * onCancel bring it back through restartAuth.
     */
    private inner class AuthListener : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA?) {
            LogUtils.eTag("UMAuthListener", "onStart:$platform")
            phoneAuthHelper?.quitLoginPage()
            phoneAuthHelper?.setAuthListener(null)
        }

        override fun onComplete(
            platform: SHARE_MEDIA?,
            action: Int,
            data: MutableMap<String, String>
        ) {
            LogUtils.eTag("UMAuthListener", data.keys)
            // Authorization data from any platform other than WEIXIN or QQ is ignored.
            if (platform == SHARE_MEDIA.WEIXIN) {
                thirdPartyLogin("wx", data)

            } else if (platform == SHARE_MEDIA.QQ) {
                thirdPartyLogin("qq", data)

            }
        }

        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
            LogUtils.eTag("UMAuthListener", "auth: failed ")
            restartAuth()
        }

        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
            LogUtils.eTag("UMAuthListener", "auth: cancel")
            restartAuth()
        }
    }

    /**
     * Resets the page first, then checks the environment again, which requests a new token or
     * falls back to PhoneLoginActivity.
     */
    private fun restartAuth() {
        resetAuthUi()
        checkAuthEnvironment()
    }

    /**
     * Hides the page's loading state and reattaches the listener detached after a token success or
     * failure, so the next attempt is reported again.
     */
    private fun resetAuthUi() {
        phoneAuthHelper?.hideLoginLoading()
        tokenResultListener?.let {
            phoneAuthHelper?.setAuthListener(it)
        }
    }

    /**
     * Passes the tokens as extras to SelectRoleActivity and finishes this activity.
     */
    private fun navigateSelectRole(encryptToken: String?, phoneAccessToken: String?) {
        val params = arrayOf(
            "sourceType" to "yj",
            "phoneAccessToken" to phoneAccessToken,
            "encryptToken" to encryptToken
        )
        AnkoInternals.internalStartActivity(this, SelectRoleActivity::class.java, *params)
        finish()
    }

    /**
     * Reads "accessToken" and "unionid" from the authorization map, and "openid" only for "wx"; a
     * missing key gives null, so put leaves that field out. It also writes sourceType into the map
     * so that OneKeyBindActivity receives it.
     */
    private fun thirdPartyLogin(sourceType: String, data: MutableMap<String, String>) {
        val json = JSONObject()
        try {
            json.put("sourceType", sourceType)
            json.put("accessToken", data["accessToken"])
            json.put("unionId", data["unionid"])
            if (sourceType=="wx") {
                json.put("openid", data["openid"])
            }
            json.put("clientId", ApiConstants.clientId)
            json.put("tenantId", "002")
            data["sourceType"] = sourceType
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val requestBody =
            RequestBody.create(MediaType.parse("application/json"), json.toString())
        LogUtils.e("requestBody:$requestBody")
        viewModel.getThirdLoginResult(requestBody, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to UMShareAPI first, since the platform SDK finishes its
        // authorization through this callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)

        // For request 1002, resultCode 1 only logs the "result" extra; any other code finishes the
        // activity.
        if (requestCode == 1002) {
            if (resultCode == 1) {
                LogUtils.e("登陆成功" + data!!.getStringExtra("result"))
            } else {
                finish()
                LogUtils.e("登录失败:$resultCode")
            }
        }

    }

    /**
     * The ViewModel must exist before bindObservers registers on its LiveData, and the observers
     * must be attached before initData can start a request.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        viewModel = ViewModelProvider(this, AppFactory.instance.loginViewModelFactory)[LoginViewModel::class.java]
        bindObservers()
        initData()
    }

    override fun onDestroy() {
        // observeForever observers stay registered after destruction, so they are removed here
        // before the share API is released.
        removeObservers()
        shareApi?.release()
        super.onDestroy()
    }
}
