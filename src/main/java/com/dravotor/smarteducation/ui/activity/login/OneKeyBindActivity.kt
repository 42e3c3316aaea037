/*
 * Runs a one-tap phone-number binding flow for an account handed over in the intent extras. The
 * flow starts the carrier authentication SDK and sends the token it returns to the server through
 * the view model. The token listener feeds a chain of three LiveData streams: the identity list
 * triggers a bind request, the bind result stores access and refresh tokens and queries the user,
 * and the user record is saved before the screen finishes. Failures either hide the SDK loading
 * and re-attach the listener, or fall back to PhoneLoginActivity or PhoneBindActivity. Observers
 * are registered with observeForever in onCreate and removed in onDestroy.
 */
package com.dravotor.smarteducation.ui.activity.login

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.remote.ApiConstants
import app.remote.AppFactory
import app.login.ui.LoginAuthPage
import com.blankj.utilcode.util.LogUtils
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
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import java.util.Collections

/**
 * 一键绑定手机号界面
 */
class OneKeyBindActivity: BaseViewModelActivity() {

    /**
     * Assigned in onCreate before observeLoginData runs, because every observer registration reads
     * one of its LiveData fields.
     */
    private lateinit var viewModel: LoginViewModel
    /**
     * Created in setupAuthHelper and kept so that resetLoginPageState can re-attach the same
     * callbacks after a server-side failure.
     */
    private var tokenResultListener: TokenResultListener? = null
    private var authHelper: PhoneNumberAuthHelper? = null
    /**
     * Receives the helper that exists when initData runs, so setupAuthHelper has to come first.
     */
    private var loginTaskHelper: LoginAuthPage? = null
    /**
     * Replaced by the intent extra in readExtraData. postBindRequest reads the keys sourceType,
     * accessToken, openid and unionid from it, and the whole map is forwarded as "data" to
     * PhoneBindActivity and SelectRoleActivity.
     */
    private var bindData: MutableMap<String, String> = mutableMapOf()

    companion object{
        private const val TAG = "OneKeyBindActivity"
    }

    /**
     * readExtraData runs before initData so bindData is filled before any SDK callback can forward
     * or read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one_key_bind)
        viewModel = ViewModelProvider(this, AppFactory.instance.loginViewModelFactory).get(LoginViewModel::class.java)

        readExtraData()
        initData()
        observeLoginData()
    }

    /**
     * 清除本地存储token
     */
    private fun clearTokens() {
        // Only the user-info failure paths call this, undoing the tokens that loginResultObserver
        // stored after a successful bind.
        PreferencesUtil.getInstance().remove(ACCESS_TOKEN)
        PreferencesUtil.getInstance().remove(REFRESH__TOKEN)
    }

    /**
     * 初始化一键登录sdk并发起一键登录
     */
    private fun initData() {
        // Passed unchanged to setAuthSDKInfo in setupAuthHelper.
        val authInfo =
            "AUTH_SDK_SECRET_PLACEHOLDER"
        // Must run before startOneKeyLogin, which reuses tokenResultListener when it fetches the
        // helper again.
        setupAuthHelper(authInfo)
        loginTaskHelper = LoginAuthPage.create(5,this,authHelper)

        startOneKeyLogin()
    }

    /**
     * 一键登录
     */
    private fun startOneKeyLogin(){

        // Fetches the helper again with the application context and the listener built in
        // setupAuthHelper.
        authHelper = PhoneNumberAuthHelper.getInstance(applicationContext, tokenResultListener)
        loginTaskHelper?.setupUi()

        // 检查当前环境是否支持一键登录
        if (authHelper?.checkEnvAvailable() == true) {
            // 拉起授权页
            requestLoginToken(5000)

        } else {
            // 取消loading
            authHelper?.quitLoginPage()
            // Detaching the listener before leaving keeps SDK callbacks from reaching this
            // finishing activity.
            authHelper?.setAuthListener(null)
            // This fallback passes no extras, so bindData is not forwarded to PhoneLoginActivity.
            AnkoInternals.internalStartActivity(this@OneKeyBindActivity,PhoneLoginActivity::class.java, emptyArray())
            finish()
        }
    }

    /**
     * 设置授权页sdk
     */
    private fun setupAuthHelper(authInfo:String){
        // 设置监听回调
        tokenResultListener = object : TokenResultListener {

            // 处理获取token失败后的逻辑
            override fun onTokenFailed(ret: String?) {

                // Code "700000" only finishes the screen. Any other code shows the SDK message and
                // moves to PhoneBindActivity with bindData.
                Log.e(TAG, "获取token失败：$ret")
                try {
                    val resultJson = TokenRet.fromJson(ret)
                    if ("700000" == resultJson?.code) {
                        finish()
                    } else {
                        showCenter(resultJson?.msg)

                        // 关闭loading
                        authHelper?.quitLoginPage()
                        authHelper?.setAuthListener(null)
                        // 跳转到手机绑定界面
                       AnkoInternals.internalStartActivity(this@OneKeyBindActivity,PhoneBindActivity::class.java, arrayOf("data" to bindData))
                        finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs after either branch, and also when parsing throws, so a failed request
                // always leaves the SDK without a listener.
                authHelper?.setAuthListener(null)
            }

            // 处理获取token成功后的逻辑
            override fun onTokenSuccess(ret: String?) {

                // Code "600001" is only logged. Only code "600000" carries a token to the server.
                try {
                    val resultJson = TokenRet.fromJson(ret)


                    Log.i(TAG, "唤起授权页：${resultJson?.code}")
                    if ("600001" == resultJson.code) {
                        Log.i(TAG, "唤起授权页成功：$ret")
                    }


                    // 获取token成功
                    if ("600000" == resultJson.code) {
                        Log.i(TAG, "获取token成功")

                        //调用服务器接口，发送token

                        onEncryptTokenReceived(resultJson.token)

                        // Clearing the listener after handing off the token stops further SDK
                        // callbacks until resetLoginPageState re-attaches it on a server failure.
                        authHelper?.setAuthListener(null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

         // The listener must already be assigned here, because it is handed to getInstance.
         authHelper = PhoneNumberAuthHelper.getInstance(this, tokenResultListener)

        // 设置sdk日志的开关
        authHelper?.reporter?.setLoggerEnable(true)
        // Called after the logger switch and before any token request.
        authHelper?.setAuthSDKInfo(authInfo)
    }

    /**
     * 请求token
     *
     * @param time 加速获取token时间
     */
    private fun requestLoginToken(time: Int) {
        // 唤起授权页面
        authHelper!!.getLoginToken(this, time)
    }

    /**
     * 收到加密后的token
     */
    private fun onEncryptTokenReceived(mAccessToken:String) {

        // The token is forwarded to getUserIdentity. Its answer arrives on userIdentityLiveData
        // and is handled by identityListObserver.
        LogUtils.eTag(TAG,"拿到token去请求服务器,完成一键绑定的逻辑")
        // Posts the view model call to the main thread whichever thread the SDK callback runs on.
        // The "002" tenant matches the tenantId in postBindRequest and the push alias suffix in
        // saveUserInfo.
        ThreadUtils.runOnUiThread {
            viewModel.getUserIdentity(null,mAccessToken,"0","002")
        }
    }

    /**
     * Builds the JSON bind body. It renames bindData keys on the way: "accessToken" becomes
     * thirdAccessToken and "unionid" becomes unionId. With org.json, putting a null value removes
     * the key, so any missing value is left out of the body instead of being sent as null.
     */
    private fun postBindRequest(identity:UserIdentity?,encryptToken:String?,phoneAccessToken:String?){


        val json = JSONObject()
        try {


            val sourceType = bindData["sourceType"]
            val accessToken = bindData["accessToken"]
            val openid = bindData["openid"]
            val unionId = bindData["unionid"]
            json.put("clientId", ApiConstants.clientId())
            json.put("bindType", "myNumber")
            json.put("phoneAccessToken", phoneAccessToken)
            json.put("sourceType", sourceType)
            json.put("thirdAccessToken", accessToken)
            json.put("openid", openid)
            json.put("unionId", unionId)
            json.put("encryptToken", encryptToken)
            // 身份列表接口的identityId
            json.put("identityId", identity?.identityId)
            json.put("tenantId", "002")

        } catch (e: JSONException) {
            // Even if a put fails, the partly filled object is still sent below.
            e.printStackTrace()
        }

        val requestBody =
            RequestBody.create(MediaType.parse("application/json"), json.toString())
        LogUtils.e("requestBody:$requestBody")
        // The result is delivered to loginResultObserver through loginLiveData.
        viewModel.getUserBindResult(requestBody)
    }

    /**
     * 跳转到选择角色的界面
     */
    private fun navigateToSelectRole(encryptToken:String?,phoneAccessToken:String?){

        // sourceType falls back to an empty string, while the two tokens are forwarded even when
        // null.
        val sourceType = bindData["sourceType"]?:""
        AnkoInternals.internalStartActivity(this@OneKeyBindActivity,
            SelectRoleActivity::class.java,
            arrayOf("sourceType" to sourceType,
            "phoneAccessToken" to phoneAccessToken,
            "encryptToken" to encryptToken,
            "bindType" to "myNumber",
            "data" to bindData))
        finish()
    }

    /**
     * 读取数据
     */
    private fun readExtraData(){
        val extras = intent.extras
        // The launching intent must carry a Serializable map under "data". Without any extras the
        // cast of null fails and onCreate throws.
        bindData = extras?.getSerializable("data") as MutableMap<String, String>
    }

    /**
     * 一键绑定观察者
     */
    // 1 【身份列表】
    private lateinit var identityListObserver:Observer<Resource<Pair<BaseResponse<UserIdentityList>,String>>>

    // 3 【绑定结果】
    private lateinit var loginResultObserver:Observer<Resource<BaseResponse<LoginResultBean>>>

    // 5 【用户信息】 直接拿 UserRegisterEntity 来作为数据类泛型了
    private lateinit var newUserObserver:Observer<Resource<UserRegisterEntity>>

    /**
     * 保存用户信息
     */
    private fun saveUserInfo(entity: UserRegisterEntity){

        // A null perfect or licenseStatus is stored as a null string, not as text.
        val perfect = entity.perfect?.toString()
        val licenseStatus = entity.licenseStatus?.toString()

        PreferencesUtil.getInstance().setString(PERFECT,perfect)
        PreferencesUtil.getInstance().setString(LICENSE,licenseStatus)
        // Only called when userid is non-null, so this never stores the text "null" for it.
        PreferencesUtil.getInstance().setString(USER_ID,entity.userid.toString())
        // The account value is written under both ACCOUNT_ID and ACCOUNT.
        PreferencesUtil.getInstance().setString(ACCOUNT_ID,entity.account)
        PreferencesUtil.getInstance().setString(ACCOUNT,entity.account)
        PreferencesUtil.getInstance().setString(NAME,entity.name)
        PreferencesUtil.getInstance().setString(PORTRAIT,entity.head_url)
        PreferencesUtil.getInstance().setString(ROLE_ID,entity.role?.toString())
        PreferencesUtil.getInstance().setBoolean(IS_LOGIN,true)

        // Posted after every preference write, so subscribers see the saved login state.
        EventBus.getDefault().post(LoginStateEvent())

        // 设置别名
        val alias = "${entity.userid}_002"
        // The alias joins the user id and tenant, for example userid 42 gives "42_002". 1001 is
        // the sequence value passed to JPush.
        JPushInterface.setAlias(this, 1001, alias)

        // 销毁掉一键登录页面
        authHelper?.quitLoginPage()

        // Finishing here ends the flow that started with the token request.
        showCenterThenFinish("绑定成功")
    }

    private fun observeLoginData(){


        identityListObserver = Observer {

            // Handles the identity list answer. Code 0 binds with the first identity after
            // sorting, code 2010 leaves for SelectRoleActivity, and any other code or null data
            // resets the SDK page and shows a message.
            when(it.status){
                Status.LOADING -> {LogUtils.e("loading")}

                Status.ERROR -> {

                    // 直接取消loading
                    // 设置监听回调
                    resetLoginPageState()
                    showCenter(it.message)
                    LogUtils.e(it.message)
                }

                Status.SUCCESS -> {
                    // 身份列表 获取身份id
                   val data = it.data

                    if (data != null) {

                        // The pair holds the server response first and the phone access token
                        // second. The encrypted token comes from the response payload.
                        val orderPair = data
                        LogUtils.e(orderPair)
                        val nonNullResponse = orderPair.first

                        val encryptToken = orderPair.first.data?.encryptToken

                        val phoneAccessToken = orderPair.second

                        if (nonNullResponse.code == 0) {

                            // 接口成功
                            val identityList = nonNullResponse.data?.data
                            // An empty or null list stops here, before indexing element 0.
                            if (identityList.isNullOrEmpty()) {
                                resetLoginPageState()
                                Toast.makeText(this, "没有用户信息", Toast.LENGTH_SHORT).show()
                                return@Observer
                            }

                            // Sorting uses UserIdentity's natural ordering, so which identity is
                            // bound depends on its compareTo.
                            Collections.sort(identityList) // 升序排序
                            LogUtils.e(identityList)
                            val identity = identityList[0]
                            // 提交绑定请求
                            postBindRequest(identity, encryptToken, phoneAccessToken)

                        } else if (nonNullResponse.code == 2010) {
                            // 需要跳转到选择角色界面
                            authHelper?.quitLoginPage()
                            // bindType "myNumber" and bindData travel with the tokens so the role
                            // screen can finish the same bind.
                            navigateToSelectRole(encryptToken, phoneAccessToken)
                        } else {
                            resetLoginPageState()
                            Toast.makeText(this, nonNullResponse.msg, Toast.LENGTH_SHORT).show()
                        }
                    }else{
                        resetLoginPageState()

                        Toast.makeText(this, "没有用户信息", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        // observeForever is not tied to the activity lifecycle, which is why onDestroy removes
        // each observer explicitly.
        viewModel.userIdentityLiveData.observeForever(identityListObserver)

        loginResultObserver = Observer {

            when(it.status){

                Status.ERROR -> {

                    resetLoginPageState()
                    showCenter(it.message)
                }

                Status.SUCCESS -> {

                    val data = it.data
                    if (data!=null){
                        // Code 0 stores both tokens before the user query, so the query and later
                        // requests can use them.
                        if (data.code == 0) {
                            // 绑定成功 保存token 查一次信息
                            val tokenInfo = data.data.tokenInfo.body
                            val access_token = tokenInfo.access_token
                            val refresh_token = tokenInfo.refresh_token

                            PreferencesUtil.getInstance().setString(ACCESS_TOKEN,access_token)
                            PreferencesUtil.getInstance().setString(REFRESH__TOKEN,refresh_token)

                            // The answer arrives on userInfoLiveData and is handled by
                            // newUserObserver.
                            viewModel.queryUserInfoAfterRegister(access_token)
                        } else {
                            resetLoginPageState()
                            LogUtils.e(data)
                            showCenter(data.msg)
                        }

                    }else{
                        resetLoginPageState()
                        showCenter("登录失败")
                    }
                }

                // Loading is ignored here because the SDK page already shows its own loading.
                Status.LOADING -> {}
            }
        }

        viewModel.loginLiveData.observeForever(loginResultObserver)

        // Every failure path here closes the dialog, clears the tokens stored after the bind and
        // resets the SDK page, so a half-finished login is not left in preferences.
        newUserObserver = Observer {

            when(it.status){
                Status.ERROR -> {

                    closeDialog()
                    clearTokens()
                    resetLoginPageState()
                    showCenter(it.message)
                }

                Status.SUCCESS -> {
                    val data = it.data
                    if (data!=null){
                        // A record without userid counts as empty, even though the call succeeded.
                        if (data.userid != null){


                            closeDialog()
                            saveUserInfo(data)
                        }else{

                            closeDialog()
                            showCenter("查询用户数据为空")
                            clearTokens()
                            resetLoginPageState()
                            LogUtils.e(data)
                        }
                    }else{
                        closeDialog()
                        showCenter("查询用户数据为空")
                        clearTokens()
                        resetLoginPageState()
                    }
                }

                Status.LOADING -> {}
            }
        }

        viewModel.userInfoLiveData.observeForever(newUserObserver)
    }

    /**
     * 移除观察者
     */
    private fun removeLoginObservers(){
        // Each observer is removed from the same LiveData it was added to in observeLoginData.
        viewModel.userIdentityLiveData.removeObserver(identityListObserver)
        viewModel.loginLiveData.removeObserver(loginResultObserver)
        viewModel.userInfoLiveData.removeObserver(newUserObserver)
    }

    /**
     * 隐藏登录loading并恢复监听回调
     */
    private fun resetLoginPageState() {
        // 关闭loading
        authHelper?.hideLoginLoading()
        // 设置监听回调
        tokenResultListener?.let {
            // Re-attaching the listener lets the still-open SDK page request another token after a
            // server-side failure.
            authHelper?.setAuthListener(it)
        }
    }

    /**
     * 跳转到手机号绑定界面
     */
    fun navigateToPhoneBind() {

        // 关闭loading
        authHelper?.quitLoginPage()
        // Same exit as the non-"700000" branch of onTokenFailed: close the SDK page, detach the
        // listener, then open PhoneBindActivity with bindData.
        authHelper?.setAuthListener(null)
        // 跳转到手机绑定界面
        AnkoInternals.internalStartActivity(this@OneKeyBindActivity,PhoneBindActivity::class.java, arrayOf("data" to bindData))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Needed because the observers were added with observeForever and would otherwise keep
        // receiving updates after the activity is destroyed.
        removeLoginObservers()
    }
}
