/*
 * Runs a phone-number and SMS-code login screen. A valid number unlocks the code button, which
 * first asks LoginViewModel for the user's identities. Depending on the response code, it then
 * either requests an SMS code directly or routes through a slider check hosted in a WebView inside
 * SliderAppFragment. responseCode and identityId, filled in by the identity observer, decide what
 * the login button does later: code 0 logs in and then loads the user profile into preferences,
 * and code 2010 checks the SMS code and hands off to SelectRoleActivity. Three LiveData streams
 * are observed forever and detached in onDestroy, while the SMS and check streams follow the
 * activity lifecycle.
 */
package com.dravotor.smarteducation.ui.activity.login

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.KeyboardUtils
import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCOUNT_ID
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.IS_LOGIN
import com.dravotor.smarteducation.base.LICENSE
import com.dravotor.smarteducation.base.NAME
import com.dravotor.smarteducation.base.PERFECT
import com.dravotor.smarteducation.base.PORTRAIT
import com.dravotor.smarteducation.base.REFRESH__TOKEN
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.base.BaseViewModelActivity
import com.dravotor.smarteducation.model.event.LoginStateEvent
import com.dravotor.smarteducation.model.response.Resource
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.LoginResultBean
import com.dravotor.smarteducation.model.response.login.SliderDataBean
import com.dravotor.smarteducation.model.response.login.UserIdentityList
import com.dravotor.smarteducation.model.response.login.UserRegisterEntity
import com.dravotor.smarteducation.util.clearWebView
import com.dravotor.smarteducation.util.showCenterThenFinish
import com.dravotor.smarteducation.widget.CustomTitle
import com.dravotor.smarteducation.widget.roundview.RoundedWebView
import com.teldetia.base.preference.PreferencesUtil
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.remote.ApiConstants
import app.remote.AppFactory
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.json.JSONException
import org.json.JSONObject
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

class PhoneLoginActivity : BaseViewModelActivity() {

    private lateinit var customTitle: CustomTitle
    private lateinit var checkBox: CheckBox
    private lateinit var tvGetVerify: TextView
    private lateinit var tvLogin: TextView
    private lateinit var tvProtocol: TextView
    private lateinit var tvProtocol2: TextView
    private lateinit var tvAccountPassword: TextView
    private lateinit var etPhone: EditText
    private lateinit var etPhoneCode: EditText
    private lateinit var viewModel: LoginViewModel
    private var encryptToken: String? = null
    /**
     * True only while etPhone holds text accepted by RegexUtils.isMobileSimple. It alone enables
     * tvLogin, so a missing or short SMS code is caught in the click handler instead.
     */
    private var loginEnabled = false
    /**
     * Set by the send_data bridge handler once the slider page reports back, and cleared again by
     * prepareSliderVerify when it reloads the page for the next attempt.
     */
    private var sliderVerified = false
    /**
     * Code from the last identity lookup, and -1 until one succeeds. The login click branches on
     * it: 0 means direct login, 2010 means SMS check, and anything else, including -1, shows 验证失败.
     */
    private var responseCode: Int = -1
    /**
     * identityId of the first identity in the sorted list from the last code-0 lookup. While it is
     * -1 the direct login path refuses to send a request.
     */
    private var identityId = -1
    private lateinit var webView: RoundedWebView
    //获取验证码标志
    private var verifyCodeReady = true

    /**
     * Created on first use and reused afterwards: 60 s with one tick per second. For example, a
     * tick with 59400 ms left shows 59s/重新发送, since integer division drops the fraction. onFinish
     * restores the label and colour and reopens the code button through verifyCodeReady.
     */
    private val countDownTimer: CountDownTimer by lazy {
        object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val second = (millisUntilFinished / 1000).toString()
                tvGetVerify.text = "${second}s/重新发送"
                tvGetVerify.setTextColor(ColorUtils.getColor(R.color.white))
            }

            override fun onFinish() {
                tvGetVerify.text = "重新发送"
                tvGetVerify.setTextColor(ColorUtils.getColor(R.color.textColor))
                verifyCodeReady = true
            }
        }
    }

    /**
     * These three observers are registered with observeForever, which is not bound to the activity
     * lifecycle, so they are kept in fields to be removed in onDestroy.
     */
    private lateinit var observerIdentityList: Observer<Resource<Pair<BaseResponse<UserIdentityList>, String>>>
    private lateinit var observerLoginResult: Observer<Resource<BaseResponse<LoginResultBean>>>
    private lateinit var observerNewUserEntity: Observer<Resource<UserRegisterEntity>>

    /**
     * Used when the profile query after login fails or returns no userid, so tokens stored by the
     * login observer do not outlive a login that did not complete.
     */
    private fun clearLoginTokens() {
        PreferencesUtil.getInstance().remove(ACCESS_TOKEN)
        PreferencesUtil.getInstance().remove(REFRESH__TOKEN)
    }

    private fun initPhoneView() {
        //返回按钮
        customTitle = findViewById(R.id.customTitle)
        customTitle.setTitle("")
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                onBackPressed()
            }
        })
        etPhone = findViewById(R.id.et_phone)
        tvGetVerify = findViewById(R.id.tv_get_verify)
        // Stays disabled until the watcher below sees a valid mobile number.
        tvGetVerify.isEnabled = false
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // The same flag drives the code button, its colour and the login button, so
                // editing the number into an invalid one disables both buttons at once.
                val enabled = RegexUtils.isMobileSimple(editable?.toString())
                if (enabled) {
                    tvGetVerify.setTextColor(ColorUtils.getColor(R.color.textColor))
                } else {
                    tvGetVerify.setTextColor(ColorUtils.getColor(R.color.white))
                }
                loginEnabled = enabled
                tvGetVerify.isEnabled = enabled
                updateLoginButton()
            }
        })

        tvGetVerify.setOnClickListener {
            // verifyCodeReady is false from a successful SMS send until the countdown finishes, so
            // taps during those 60 s are ignored even though the view stays enabled.
            if(verifyCodeReady){
                sendVerifyCode()
            }
        }

        checkBox = findViewById(R.id.cb_icon)
        tvProtocol = findViewById(R.id.tv_protocol)
        tvProtocol2 = findViewById(R.id.tv_protocol2)
        tvAccountPassword = findViewById(R.id.tv_account_password)
        tvProtocol.onClick {
            startActivity<ProtocolActivity>("type" to 1)
        }
        tvProtocol2.onClick {
            startActivity<ProtocolActivity>("type" to 2)
        }
        // finish() removes this screen, so switching to password login does not leave it on the
        // back stack.
        tvAccountPassword.onClick {
            startActivity<AccountLoginActivity>()
            finish()
        }
    }

    private fun initLoginView() {
        tvLogin = findViewById(R.id.tv_login)
        // Re-enabled only through updateLoginButton.
        tvLogin.isEnabled = false
        etPhoneCode = findViewById(R.id.et_phone_code)
        // Clicks go through ClickUtils.applySingleDebouncing rather than setOnClickListener. The agreement checkbox is
        // checked first, and nothing is sent while it is unchecked.
        ClickUtils.applySingleDebouncing(tvLogin, object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!checkBox.isChecked) {
                    ToastUtils.show("阅读并同意相关协议才可以登录")
                    return
                }
                val phone = etPhone.text.toString()
                val code = etPhoneCode.text.toString()
                // The code is only checked for length here; four or more characters are sent as
                // typed.
                if (code.length < 4) {
                    showCenter("请输入验证码")
                    return
                }
                KeyboardUtils.hideSoftInput(this@PhoneLoginActivity)
                // responseCode comes from the last identity lookup, so tapping login without first
                // requesting a code falls through to the 验证失败 branch.
                if (responseCode == 0) {
                    // identityId stays -1 if no code-0 lookup has produced a non-empty identity
                    // list.
                    if (identityId == -1) {
                        showCenter("未知用户信息,登录失败")
                        return
                    }
                    val json = JSONObject()
                    try {
                        json.put("sourceType", "yzm")
                        json.put("phoneNumber", phone)
                        json.put("verifyCode", code)
                        // tenantId "002" is the same literal passed to getUserIdentity and used in
                        // the push alias.
                        json.put("clientId", ApiConstants.clientId())
                        json.put("tenantId", "002")
                        json.put("identityId", identityId)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val requestBody = okhttp3.RequestBody.create(
                        okhttp3.MediaType.parse("application/json"),
                        json.toString()
                    )
                    // the verification code is kept out of the log
                    val logJson = JSONObject(json.toString())
                    logJson.remove("verifyCode")
                    LogUtils.e("requestBody:" + logJson.toString())
                    viewModel.getLoginResult(requestBody)
                } else if (responseCode == 2010) {
                    //校验验证码
                    viewModel.checkSmsCode(phone, code)
                } else {
                    // Reached while responseCode is still -1 or holds any code other than 0 and
                    // 2010.
                    showCenter("验证失败")
                }
            }
        })
    }

    /**
     * Called when the identity lookup returns 2010. While sliderVerified is false, the dialog is
     * shown at once with the page already in webView. After a completed slider, the page is
     * reloaded first and the dialog waits for loading to reach 90 percent. The flag is cleared
     * here, so the next call shows the dialog directly again.
     */
    private fun prepareSliderVerify() {
        if (!sliderVerified) {
            showSliderDialog()
        } else {
            webView.loadUrl(ApiConstants.forgetPasswordUrl())
            sliderVerified = false
            webView.webChromeClient = object : WebChromeClient() {
                // The flag belongs to this client instance, and each reload installs a new client,
                // so every reload gets its own one-shot flag.
                val progressReported = AtomicBoolean(false)
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // The first progress report at or above 90 flips progressReported and opens
                    // the dialog. Later reports at or above 90 are ignored.
                    if (newProgress >= 90) {
                        if (progressReported.compareAndSet(false, true)) {
                            showSliderDialog()
                        }
                    }
                }
            }
        }
    }

    private fun sendVerifyCode() {
        // Only starts the identity lookup. The identity observer then decides whether an SMS is
        // requested directly or after the slider.
        viewModel.getUserIdentity(etPhone.text.toString(), null, "0", "002")
    }

    private fun saveUserInfo(entity: UserRegisterEntity) {
        // perfect, licenseStatus and role may be null and are passed on as null. userid is
        // non-null here because the observer checks it before calling.
        val perfect = entity.perfect?.toString()
        val license = entity.licenseStatus?.toString()
        val userId = entity.userid.toString()
        PreferencesUtil.getInstance().setString(PERFECT, perfect)
        PreferencesUtil.getInstance().setString(LICENSE, license)
        PreferencesUtil.getInstance().setString(USER_ID, userId)
        PreferencesUtil.getInstance().setString(ACCOUNT_ID, entity.account)
        PreferencesUtil.getInstance().setString(NAME, entity.name)
        PreferencesUtil.getInstance().setString(PORTRAIT, entity.head_url)
        PreferencesUtil.getInstance().setString(ROLE_ID, entity.role?.toString())
        PreferencesUtil.getInstance().setBoolean(IS_LOGIN, true)
        // The event is posted after all preferences are written, so subscribers that read them see
        // the new user.
        EventBus.getDefault().post(LoginStateEvent())
        // The alias joins the user id with the tenant literal; for example, user 42 gives 42_002.
        // 1001 is passed as the sequence argument of JPushInterface.setAlias.
        val clientTag = "${userId}_002"
        JPushInterface.setAlias(this, 1001, clientTag)
        showCenterThenFinish("登录成功")
    }

    private fun observeViewModel() {
        // LOADING opens the dialog. SUCCESS and ERROR branches close it, except the ones that move
        // on to another request, which leave it open for that step to close.
        observerIdentityList = Observer { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showDialog()
                }
                Status.SUCCESS -> {
                    val result = resource.data
                    if (result != null) {
                        val response = result.first
                        // responseCode is recorded before branching, so a lookup with any code
                        // also changes what the login button does.
                        responseCode = response.code
                        encryptToken = response.data?.encryptToken ?: ""
                        if (response.code == 0) {
                            val identityList = response.data?.data
                            if (!identityList.isNullOrEmpty()) {
                                // Sorts the list in place by its elements' natural order, and only
                                // the first element's identityId is kept.
                                Collections.sort(identityList)
                                LogUtils.e(identityList)
                                val identity = identityList[0]
                                identityId = identity.identityId
                                //调用获取短信验证码接口
                                viewModel.getSmsCode(etPhone.text.toString())
                            } else {
                                Toast.makeText(this@PhoneLoginActivity, "没有用户角色信息"
                                    , Toast.LENGTH_SHORT).show()
                                closeDialog()
                            }
                        } else if (response.code == 2010) {
                            // With 2010 the user passes the slider before any SMS is requested.
                            // The code is then sent through getRegisterSmsCode from the bridge
                            // handler.
                            prepareSliderVerify()
                        } else {
                            Toast.makeText(this@PhoneLoginActivity, response.msg,
                                Toast.LENGTH_SHORT).show()
                            closeDialog()
                        }
                    } else {
                        showCenter("未查询到用户信息")
                        closeDialog()
                    }
                }
                Status.ERROR -> {
                    closeDialog()
                    showCenter(resource.message)
                }
            }
        }
        // Delivery continues regardless of lifecycle; the matching removeObserver is in onDestroy.
        viewModel.userIdentityLiveData.observeForever(observerIdentityList)

        observerLoginResult = Observer { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showDialog()
                }
                Status.SUCCESS -> {
                    val response = resource.data
                    if (response != null) {
                        if (response.code == 0) {
                            // Tokens are stored before the profile query and removed again through
                            // clearLoginTokens if that query fails or returns no userid.
                            val accessToken = response.data.tokenInfo.body.access_token
                            val refreshToken = response.data.tokenInfo.body.refresh_token
                            PreferencesUtil.getInstance().setString(ACCESS_TOKEN, accessToken)
                            PreferencesUtil.getInstance().setString(REFRESH__TOKEN, refreshToken)
                            viewModel.queryUserInfoAfterRegister(accessToken)
                        } else {
                            LogUtils.e(response)
                            closeDialog()
                            showCenter(response.msg)
                        }
                    } else {
                        closeDialog()
                        showCenter("登录失败")
                    }
                }
                Status.ERROR -> {
                    closeDialog()
                    showCenter(resource.message)
                }
            }
        }
        viewModel.loginLiveData.observeForever(observerLoginResult)

        // Bound to this activity's lifecycle, unlike the three forever observers. A successful
        // direct SMS send closes the dialog left open by the identity observer and starts the 60 s
        // countdown.
        viewModel.smsCodeLiveData.observe(this, Observer { resource ->
            when (resource.status) {
                Status.LOADING -> {

                }
                Status.SUCCESS -> {
                    closeDialog()
                    //开始倒计时
                    startCountdown()
                    if (!StringUtils.isEmpty(resource.data?.msg)) {
                        showCenter(resource.data?.msg.orEmpty())
                    }
                }
                Status.ERROR -> {
                    showCenter(resource.message)
                    closeDialog()
                }
            }
        })

        // Handled the same way as the direct SMS stream, for codes requested after the slider
        // check.
        viewModel.registerSmsCodeLiveData.observe(this, Observer { resource ->
            when (resource.status) {
                Status.LOADING -> {

                }
                Status.SUCCESS -> {
                    closeDialog()
                    //开始倒计时
                    startCountdown()
                    if (!StringUtils.isEmpty(resource.data?.msg)) {
                        showCenter(resource.data?.msg.orEmpty())
                    }
                }
                Status.ERROR -> {
                    showCenter(resource.message)
                    closeDialog()
                }
            }
        })

        viewModel.checkSmsCodeLiveData.observe(this, Observer { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showDialog()
                }
                Status.SUCCESS -> {
                    closeDialog()
                    val data = resource.data
                    if (data != null) {
                        // On success, the typed phone and code plus the encryptToken from this
                        // check response go to SelectRoleActivity. This screen is then finished so
                        // back does not return here.
                        if (data.code == 0) {
                            val phone = etPhone.text.toString()
                            val code = etPhoneCode.text.toString()
                            //跳转到身份选择页面
                            startActivity<SelectRoleActivity>(
                                "sourceType" to "yzm",
                                "phoneNumber" to phone,
                                "verifyCode" to code,
                                "encryptToken" to data.data?.encryptToken
                            )
                            finish()
                        } else {
                            showCenter(data.msg)
                        }
                    }
                }
                Status.ERROR -> {
                    showCenter(resource.message)
                    closeDialog()
                }
            }
        })

        // Receives the profile fetched after a code-0 login. A missing userid counts as failure
        // and undoes the token storage.
        observerNewUserEntity = Observer { resource ->
            when (resource.status) {
                Status.LOADING -> {

                }
                Status.SUCCESS -> {
                    if (resource.data != null) {
                        val entity = resource.data
                        if (entity.userid != null) {
                            closeDialog()
                            saveUserInfo(entity)
                        } else {
                            closeDialog()
                            showCenter("查询用户数据为空")
                            clearLoginTokens()
                            LogUtils.e(entity)
                        }
                    } else {
                        closeDialog()
                        showCenter("查询用户数据为空")
                        clearLoginTokens()
                    }
                }
                Status.ERROR -> {
                    closeDialog()
                    clearLoginTokens()
                    showCenter(resource.message)
                }
            }
        }
        viewModel.userInfoLiveData.observeForever(observerNewUserEntity)
    }

    /**
     * Built once in onCreate and handed to whichever SliderAppFragment is shown, so the same page
     * and bridge handler serve every opening of the dialog until onDestroy clears the view.
     */
    private fun initWebView() {
        webView = RoundedWebView(this)
        webView.setRadius(ConvertUtils.dp2px(10.0f))
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        //禁止缓存
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.loadUrl(SliderAppFragment.getUrl())
        // The page calls send_data when the slider is done. The handler acts only while a
        // SliderAppFragment is registered under its tag. It then dismisses the fragment and sets
        // sliderVerified even if data is null or has no session, so the next 2010 lookup reloads
        // the page.
        webView.registerHandler("send_data", object : BridgeHandler {
            override fun handler(data: String?, callback: CallBackFunction?) {
                val fragment = supportFragmentManager.findFragmentByTag("SliderAppFragment")
                if (fragment is SliderAppFragment) {
                    fragment.dismiss()
                    sliderVerified = true
                    if (data != null) {
                        val sliderDataBean = GsonUtils.fromJson(data, SliderDataBean::class.java)
                        // With an empty sessionId no SMS request is made, and the user must tap
                        // the code button again.
                        if (sliderDataBean != null && !StringUtils.isEmpty(sliderDataBean.sessionId)) {
                            //滑动验证码结束 开始发送短信验证码
                            viewModel.getRegisterSmsCode(
                                etPhone.text.toString(),
                                sliderDataBean.sessionId,
                                sliderDataBean.sig,
                                sliderDataBean.token,
                                sliderDataBean.scene
                            )
                        }
                    }
                }
            }

        })
    }

    private fun showSliderDialog() {
        // Closes the loading dialog first, since the slider dialog replaces it as the visible
        // step.
        closeDialog()
        val fragment = supportFragmentManager.findFragmentByTag("SliderAppFragment")
        // Reuses a fragment already registered under the tag, otherwise creates one. Either way it
        // receives the shared webView before show.
        val sliderFragment = if (fragment != null && fragment is SliderAppFragment) {
            fragment
        } else {
            SliderAppFragment.newInstance()
        }
        sliderFragment.setWebView(webView)
        sliderFragment.show(supportFragmentManager, "SliderAppFragment")

    }

    /**
     * Background and enabled state always change together from loginEnabled.
     */
    private fun updateLoginButton() {
        if (loginEnabled) {
            tvLogin.setBackgroundResource(R.drawable.round10_blue_bg)
        } else {
            tvLogin.setBackgroundResource(R.drawable.btn_edit_coner_bg)
        }
        tvLogin.isEnabled = loginEnabled
    }

    private fun startCountdown() {
        // Cancelling before start makes a second successful send restart the countdown at 60 s
        // instead of adding a second run.
        countDownTimer.cancel()
        countDownTimer.start()
        // Set after start, so the code button stays locked until onFinish sets it back.
        verifyCodeReady = false
    }

    private fun initView() {
        val layoutPhoneLogin = findViewById<LinearLayout>(R.id.layout_phone_login)

        initPhoneView()
        initLoginView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_login)

        initView()

        // The factory supplies the LoginViewModel. Observers are attached right after, and
        // initWebView runs last, so the bridge handler can reach the view model.
        viewModel = ViewModelProvider(this,AppFactory.loginViewModelFactory()).get(LoginViewModel::class.java)
        observeViewModel()
        initWebView()
    }

    override fun onDestroy() {
        // Removes the three observeForever registrations; without this they would keep delivering
        // to this activity after it is destroyed.
        if (observerIdentityList != null) {
            viewModel.userIdentityLiveData.removeObserver(observerIdentityList)
        }
        if (observerLoginResult != null) {
            viewModel.loginLiveData.removeObserver(observerLoginResult)
        }
        if (observerNewUserEntity != null) {
            viewModel.userInfoLiveData.removeObserver(observerNewUserEntity)
        }

        super.onDestroy()

        // The countdown is cancelled so onTick and onFinish stop touching the views, and the
        // shared web view is passed to clearWebView.
        countDownTimer.cancel()
        clearWebView(webView)
    }

}
