/*
 * Runs the phone-binding step of a third-party sign-in. The user enters a phone number, requests
 * an SMS code and submits it, and the activity then either binds the account and stores the login
 * or hands off to role selection. View listeners call LoginViewModel, and the results come back
 * through LiveData observers that write the shared fields resultCode, identityId and encryptToken.
 * The identity lookup picks the path: code 0 requests an SMS at once and later binds, while code
 * 2010 first shows a slider check in a shared WebView and later verifies the code. A 60-second
 * countdown limits repeated code requests.
 */
package com.dravotor.smarteducation.ui.activity.login

import android.annotation.SuppressLint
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
import com.dravotor.smarteducation.base.ACCESS_TOKEN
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
import app.remote.ApiConstants
import app.remote.AppFactory
import com.dravotor.smarteducation.model.event.LoginStateEvent
import com.dravotor.smarteducation.model.response.Resource
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.LoginResultBean
import com.dravotor.smarteducation.model.response.login.SliderDataBean
import com.dravotor.smarteducation.model.response.login.UserIdentityList
import com.dravotor.smarteducation.model.response.login.UserRegisterEntity
import com.dravotor.smarteducation.util.clearWebView
import com.dravotor.smarteducation.util.makeGone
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

import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps the binding state across several asynchronous round trips. Observers write the fields
 * below and click handlers read them, so those fields reflect the latest server reply rather than
 * the current input.
 */
class PhoneBindActivity : BaseViewModelActivity() {

    private lateinit var mEtPhone: EditText
    private lateinit var mEtPhoneCode: EditText
    private lateinit var mTvGetVerify: TextView
    private lateinit var mTvFunction: TextView
    private lateinit var mTvExplain: TextView
    private lateinit var mTvServerProtocol: TextView
    private lateinit var mTvPrivacyProtocol: TextView
    private lateinit var mTvAccountLogin: TextView
    private lateinit var mCustomTitle: CustomTitle

    private lateinit var mCheckBox: CheckBox
    private lateinit var viewModel: LoginViewModel
    private lateinit var mTvLogin: TextView
    /**
     * These three observers are kept in fields because they are registered with observeForever and
     * must be passed back to removeObserver in onDestroy. The other streams use observe(this) and
     * detach with the lifecycle.
     */
    private lateinit var observerIdentityList: Observer<Resource<Pair<BaseResponse<UserIdentityList>, String>>>
    private lateinit var observerLoginResult: Observer<Resource<BaseResponse<LoginResultBean>>>
    private lateinit var observerNewUserEntity: Observer<Resource<UserRegisterEntity>>
    /**
     * True only while the phone text passes RegexUtils.isMobileSimple. It drives both the
     * verify-code link and, through refreshLoginState, the bind button.
     */
    private var loginEnabled = false

    //滑块页面是否需要重新加载
    private var needSlider = false

    /**
     * WebView 实例引用
     */
    private lateinit var testWebview: RoundedWebView

    /**
     * The last code returned by the identity lookup, or -1 before any reply. The bind button
     * branches on it: 0 binds directly, 2010 verifies the SMS code first, and any other value
     * shows a failure message. That includes -1 when no code was ever requested.
     */
    private var resultCode = -1
    /**
     * Stays -1 until a code-0 identity reply supplies it. The direct bind refuses to run while it
     * is -1.
     */
    private var identityId = -1
    /**
     * Overwritten by each successful identity reply and sent as encryptToken in the direct bind
     * request.
     */
    private var encryptToken = ""

    /**
     * Holds the third-party sign-in values from the launching intent. sourceType, accessToken,
     * openid and unionid are copied into the bind request, and the whole map is forwarded to
     * SelectRoleActivity.
     */
    private var extras = mutableMapOf<String, String>()

    /**
     * Runs on each failure path of the profile query. A bind whose profile could not be loaded
     * therefore leaves no stored tokens behind.
     */
    private fun removeSavedTokens() {
        PreferencesUtil.getInstance().remove(ACCESS_TOKEN)
        PreferencesUtil.getInstance().remove(REFRESH__TOKEN)
    }

    /**
     * Gates the verify-code click. It is set to false when a countdown starts and back to true
     * only in onFinish, so a new code cannot be requested during the minute.
     */
    private var countDownFinished = true
    /**
     * Built on first use, after the views exist. It counts 60 seconds in one-second ticks.
     */
    private val countDownTimerLazy = lazy {
        object : CountDownTimer(60000, 1000) {
            /**
             * Once the full minute has passed, this restores the active colour and reopens the
             * click gate.
             */
            override fun onFinish() {
                mTvGetVerify.text = "重新发送"
                mTvGetVerify.setTextColor(ColorUtils.getColor(R.color.color_3564F2))
                countDownFinished = true
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds, truncated. With 45300 ms left, 45300 / 1000 gives 45, so
                // the text starts with 45s, in the greyed colour.
                mTvGetVerify.text =
                    "${(millisUntilFinished / 1000).toString()}s/重新发送"
                mTvGetVerify.setTextColor(ColorUtils.getColor(R.color.color_C1CADD))
            }
        }
    }

    private val countDownTimer: CountDownTimer
        get() = countDownTimerLazy.value

    private fun readExtras() {
        // Replaces the empty default map with the map the caller put under the key data.
        extras = intent.extras?.getSerializable("data") as MutableMap<String, String>
    }

    private fun sendVerifyCode() {
        // Starts with an identity lookup rather than an SMS request, for tenant 002.
        // observerIdentityList then decides whether an SMS is sent directly or a slider check
        // comes first.
        viewModel.getUserIdentity(mEtPhone.text.toString(), null, "0", "002")
    }

    private fun initPhoneViews() {
        mCustomTitle = findViewById(R.id.customTitle)
        mCustomTitle.setTitle("")

        mCustomTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                onBackPressed()
            }
        })
        mTvExplain = findViewById(R.id.tv_register_explain)
        makeGone(mTvExplain)
        mTvFunction = findViewById(R.id.tv_function_explain)
        mTvFunction.text = "绑定手机号"
        mEtPhone = findViewById(R.id.et_phone)
        mTvGetVerify = findViewById(R.id.tv_get_verify)
        // Stays disabled until RegexUtils.isMobileSimple accepts the phone text in the watcher below.
        mTvGetVerify.isEnabled = false

        // Re-checked on every edit. Deleting one digit from a valid number at once disables both
        // the verify-code link and the bind button.
        mEtPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val matches: Boolean =
                    RegexUtils.isMobileSimple(s?.toString())
                if (matches) {
                    mTvGetVerify.setTextColor(ColorUtils.getColor(R.color.color_3564F2))
                } else {
                    mTvGetVerify.setTextColor(ColorUtils.getColor(R.color.color_C1CADD))
                }
                loginEnabled = matches
                mTvGetVerify.isEnabled = loginEnabled

                refreshLoginState()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        // isEnabled tracks only phone validity, so the countdown is enforced by this check alone,
        // which ignores clicks silently while a countdown runs.
        mTvGetVerify.setOnClickListener {
            if (countDownFinished) {
                sendVerifyCode()
            }
        }

        mCheckBox = findViewById(R.id.cb_icon)
        mTvServerProtocol = findViewById(R.id.tv_protocol)
        mTvPrivacyProtocol = findViewById(R.id.tv_protocol2)

        mTvAccountLogin = findViewById(R.id.tv_account_password)
        makeGone(mTvAccountLogin)

        // Both agreement links open ProtocolActivity and differ only in the type extra: 1 here and
        // 2 below.
        mTvServerProtocol.onClick {
            startActivity<ProtocolActivity>(
                "type" to 1
            )
        }
        mTvPrivacyProtocol.onClick {
            startActivity<ProtocolActivity>("type" to 2)
        }

        mTvAccountLogin.onClick {
            startActivity<AccountLoginActivity>()
            finish()
        }
    }


    /**
     * Checks run in a fixed order before any request: the agreement checkbox, then a code of at
     * least four characters, then the branch on resultCode from the last identity lookup. Single
     * debouncing keeps a quick double tap from sending two requests.
     */
    private fun initLoginButton() {
        mTvLogin = findViewById(R.id.tv_login)
        mTvLogin.isEnabled = false
        mTvLogin.text = "绑定"
        mEtPhoneCode = findViewById(R.id.et_phone_code)

        //验证并登录
        ClickUtils.applySingleDebouncing(mTvLogin, View.OnClickListener {
            val isChecked = mCheckBox.isChecked
            if (!isChecked) {
                ToastUtils.show("阅读并同意相关协议才可以登录")
                return@OnClickListener
            }
            var phoneNumber = mEtPhone.text.toString()
            val verifyCode = mEtPhoneCode.text.toString()

            // Only the length is checked locally. For example, 1234 passes and 123 is rejected
            // with a prompt.
            if (verifyCode.length < 4) {
                showCenter("请输入验证码")
                return@OnClickListener
            }

            KeyboardUtils.hideSoftInput(this@PhoneBindActivity)

            // Code 0 means the lookup already set identityId and an SMS was sent, so the bind goes
            // out as one request.
            if (resultCode == 0) {

                if (identityId == -1) {
                    showCenter("未知用户信息,登录失败")
                    return@OnClickListener
                }
                // Missing extras come back from the map as null. Android's JSONObject.put with a
                // null value leaves that key out rather than writing a JSON null.
                val jsonObject = JSONObject()
                try {

                    val sourceType = extras["sourceType"]
                    val thirdAccessToken = extras["accessToken"]
                    val openid = extras["openid"]
                    val unionid = extras["unionid"]

                    jsonObject.put("clientId", ApiConstants.clientId)
                    jsonObject.put("bindType", "phoneVerificationCode")
                    jsonObject.put("username", phoneNumber)
                    jsonObject.put("verifyCode", verifyCode)
                    jsonObject.put("sourceType", sourceType)
                    jsonObject.put("thirdAccessToken", thirdAccessToken)
                    jsonObject.put("openid", openid)
                    jsonObject.put("unionId", unionid)
                    jsonObject.put("encryptToken", encryptToken)
                    jsonObject.put("identityId", identityId)
                    jsonObject.put("tenantId", "002")


                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // Sent as raw JSON. The reply reaches observerLoginResult through loginLiveData.
                val body = RequestBody.create(
                    okhttp3.MediaType.parse("application/json"),
                    jsonObject.toString()
                )
                viewModel.getUserBindResult(body)


            } else if (resultCode == 2010) {
                // On the 2010 path the code is verified first, and the checkSmsCodeLiveData
                // observer opens role selection instead of binding here.
                viewModel.checkSmsCode(phoneNumber, verifyCode)
            } else {
                showCenter("验证失败")
            }
        })
    }


    /**
     * For the first check needSlider is false, so the page loaded in initWebView is used as it is.
     * After a slider has been completed, the page is reloaded and the dialog waits for load
     * progress.
     */
    private fun loadSliderPage() {
        if (!needSlider) {
            showSliderFragment()
        } else {
            // The flag is cleared, so later checks reuse this load until another slider completes
            // through the bridge.
            testWebview.loadUrl(ApiConstants.forgetPasswordUrl)
            needSlider = false
            testWebview.setWebChromeClient(object : WebChromeClient() {

                // Each reload installs a new client, and with it a fresh flag.
                private val progressDone = AtomicBoolean(false)

                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)

                    // Progress is reported several times, for example 10, 70, 95 and 100. Values
                    // under 95 are ignored.
                    if (newProgress < 95) {
                        return
                    }
                    // Only the first report of 95 or more passes this compare-and-set. A later 100
                    // therefore does not show the dialog a second time.
                    if (!progressDone.compareAndSet(false, true)) {
                        return
                    }

                    showSliderFragment()
                }
            })
        }
    }


    /**
     * Final step of a successful direct bind. It stores the profile, marks the user as logged in,
     * posts LoginStateEvent, sets the push alias and closes the screen. When perfect,
     * licenseStatus or role is null, null is passed to setString.
     */
    private fun saveUserInfo(userRegisterEntity: UserRegisterEntity) {
        val perfect = userRegisterEntity.perfect?.toString()
        val licevensStatus = userRegisterEntity.licenseStatus?.toString()
        PreferencesUtil.getInstance().setString(PERFECT, perfect)
        PreferencesUtil.getInstance().setString(LICENSE, licevensStatus)
        PreferencesUtil.getInstance()
            .setString(USER_ID, userRegisterEntity.userid.toString())
        PreferencesUtil.getInstance().setString(ACCOUNT_ID, userRegisterEntity.account)
        PreferencesUtil.getInstance().setString(NAME, userRegisterEntity.name)
        PreferencesUtil.getInstance().setString(PORTRAIT, userRegisterEntity.head_url)
        PreferencesUtil.getInstance()
            .setString(ROLE_ID, userRegisterEntity.role?.toString())

        PreferencesUtil.getInstance().setBoolean(IS_LOGIN, true)
        EventBus.getDefault().post(LoginStateEvent())

        // The alias joins the user id and the tenant: user id 123 gives 123_002. 1001 is passed as
        // the sequence argument of JPushInterface.setAlias.
        val tag = userRegisterEntity.userid.toString() + "_002"
        JPushInterface.setAlias(this, 1001, tag)
        finish()


    }


    /**
     * Wires the result streams of both paths. The dialog opened on LOADING is often closed by a
     * later step in the chain: the code-0 identity branch leaves it open for the SMS result, login
     * success leaves it open for the profile query, and the 2010 branch leaves it to
     * showSliderFragment.
     */
    private fun observeViewModel() {
        //查询用户身份
        observerIdentityList =
            Observer<Resource<Pair<BaseResponse<UserIdentityList>, String>>> {
                when (it.status) {
                    Status.LOADING -> showDialog()
                    Status.SUCCESS -> {
                        if (it.data != null) {
                            LogUtils.e(it.data)
                            val basePairResponse = it.data!!.first
                            // Stored before the code is inspected, so even an error reply changes
                            // which branch the bind button takes next.
                            resultCode = basePairResponse.code
                            encryptToken = basePairResponse.data?.encryptToken ?: ""
                            if (basePairResponse.code == 0) {
                                val userIdentityList = basePairResponse.data?.data
                                if (userIdentityList.isNullOrEmpty()) {
                                    Toast.makeText(this, "没有用户角色信息", Toast.LENGTH_SHORT)
                                        .show()
                                    closeDialog()
                                    return@Observer
                                }
                                // Sorted by the natural order of the element type. The first
                                // element after sorting supplies identityId.
                                Collections.sort(userIdentityList)
                                LogUtils.e(userIdentityList)

                                val userIdentity = userIdentityList[0]
                                identityId = userIdentity.identityId
                                // The dialog stays open here. The smsCodeLiveData observer closes
                                // it and starts the countdown.
                                viewModel.getSmsCode(mEtPhone.text.toString())
                            } else if (basePairResponse.code == 2010) {
                                // On 2010 no SMS is requested here. The slider is shown instead,
                                // and showSliderFragment closes the dialog.
                                loadSliderPage()
                                return@Observer
                            } else {
                                Toast.makeText(this, basePairResponse.msg, Toast.LENGTH_SHORT)
                                    .show()
                                closeDialog()
                            }

                        } else {
                            showCenter("未查询到用户信息")
                            closeDialog()
                        }
                    }

                    Status.ERROR -> {
                        closeDialog()
                        showCenter(it.message)
                    }
                }
            }
        // observeForever keeps this observer active in every lifecycle state, which is why
        // onDestroy removes it by hand.
        viewModel.userIdentityLiveData.observeForever(observerIdentityList)

        observerLoginResult =
            Observer<Resource<BaseResponse<LoginResultBean>>> {
                when (it.status) {
                    Status.LOADING -> showDialog()
                    Status.SUCCESS -> {
                        if (it.data != null) {
                            if (it.data!!.code == 0) {
                                // Tokens are saved before the profile query, and removeSavedTokens
                                // deletes them again if that query fails.
                                val access_token = it.data!!.data.tokenInfo.body.access_token
                                val refresh_token = it.data!!.data.tokenInfo.body.refresh_token
                                PreferencesUtil.getInstance().setString(ACCESS_TOKEN, access_token)
                                PreferencesUtil.getInstance()
                                    .setString(
                                        REFRESH__TOKEN, refresh_token
                                    )
                                // The dialog stays open until observerNewUserEntity handles the
                                // profile reply.
                                viewModel.queryUserInfoAfterRegister(access_token)

                            } else {
                                LogUtils.e(it.data)
                                closeDialog()
                                showCenter(it.data!!.msg)
                            }
                        } else {
                            closeDialog()
                            showCenter("登录失败")
                        }
                    }

                    Status.ERROR -> {
                        closeDialog()
                        showCenter(it.message)
                    }
                }
            }
        viewModel.loginLiveData.observeForever(observerLoginResult)


        //验证码请求结果
        viewModel.smsCodeLiveData.observe(this, Observer {
            when (it.status) {
                Status.LOADING -> {
                }
                Status.SUCCESS -> {
                    closeDialog()
                    // The countdown starts only after a successful send, so a failed request
                    // leaves the verify-code link clickable.
                    restartCountDown()
                    // The server message is shown only when StringUtils.isEmpty rejects it.
                    if (!StringUtils.isEmpty(it.data?.msg)) {
                        showCenter(it.data?.msg)
                    }
                }

                Status.ERROR -> {
                    showCenter(it.message)
                    closeDialog()
                }
            }
        })
        //滑块验证后的验证码请求结果
        viewModel.registerSmsCodeLiveData.observe(this, Observer {
            when (it.status) {
                Status.LOADING -> {
                }
                Status.SUCCESS -> {
                    closeDialog()
                    val data = it.data
                    // A non-zero code still shows its message, but the countdown restarts whenever
                    // the status is SUCCESS.
                    if (data != null && data.code != 0) {
                        showCenter(data.msg)
                    }
                    restartCountDown()
                }

                Status.ERROR -> {
                    showCenter(it.message)
                    closeDialog()
                }
            }
        })

        //验证码校验结果
        viewModel.checkSmsCodeLiveData.observe(this, Observer {
            when (it.status) {
                Status.LOADING -> showDialog()
                Status.SUCCESS -> {
                    closeDialog()
                    if (it.data != null) {
                        // Only on code 0 does the flow move to SelectRoleActivity. It carries the
                        // phone, the code, the encryptToken from this reply and the original
                        // extras, and then this screen finishes.
                        if (it.data?.code == 0) {
                            val phoneNumber = mEtPhone.text.toString()
                            val verifyCode = mEtPhoneCode.text.toString()
                            var encryptToken = it.data?.data?.encryptToken

                            var sourceType = extras["sourceType"]


                            startActivity<SelectRoleActivity>(
                                "sourceType" to sourceType,
                                "phoneNumber" to phoneNumber,
                                "verifyCode" to verifyCode,
                                "encryptToken" to encryptToken,
                                "bindType" to "phoneVerificationCode",
                                "data" to extras
                            )
                            finish()

                        } else {
                            showCenter(it.data?.msg)
                        }
                    }

                }

                Status.ERROR -> {
                    showCenter(it.message)
                    closeDialog()
                }
            }
        })

        //查询注册用户信息
        observerNewUserEntity =
            Observer<Resource<UserRegisterEntity>> {
                // Last link of the direct-bind chain. A reply is used only when userid is present.
                when (it.status) {
                    Status.LOADING -> {
                    }
                    Status.SUCCESS -> {
                        if (it.data != null) {
                            if (it.data!!.userid != null) {
                                closeDialog()
                                saveUserInfo(it.data!!)
                            } else {
                                closeDialog()
                                showCenter("查询用户数据为空")
                                // Without a user id, the newly stored tokens are discarded so no
                                // half-finished login stays in preferences.
                                removeSavedTokens()
                                LogUtils.e(it.data)
                            }
                        } else {
                            closeDialog()
                            showCenter("查询用户数据为空")
                            removeSavedTokens()
                        }
                    }

                    Status.ERROR -> {
                        closeDialog()
                        removeSavedTokens()
                        showCenter(it.message)
                    }
                }
            }
        // Removed in onDestroy together with the other two observeForever registrations.
        viewModel.userInfoLiveData.observeForever(observerNewUserEntity)
    }


    /**
     * Called only from the phone watcher, so the bind button follows phone validity alone. The
     * code field is checked at click time.
     */
    private fun refreshLoginState() {
        if (loginEnabled) {
            mTvLogin.setBackgroundResource(R.drawable.bg_login_btn_selector)
        } else {
            mTvLogin.setBackgroundResource(R.drawable.bg_login_btn_pressed)
        }

        mTvLogin.isEnabled = loginEnabled
    }

    /**
     * Cancelling before starting makes the minute begin again from 60 even if a countdown is still
     * running.
     */
    private fun restartCountDown() {
        countDownTimer.cancel()
        countDownTimer.start()
        countDownFinished = false
    }

    /**
     * 初始化视图
     */
    fun initView() {

        val layout: LinearLayout = findViewById(R.id.layout_phone_login)

        initPhoneViews()
        initLoginButton()
    }

    /**
     * readExtras runs before initView, and the ViewModel is created before observeViewModel, which
     * reads it for every registration.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_bind)
        readExtras()
        initView()
        viewModel = ViewModelProvider(
            this,
            AppFactory.loginViewModelFactory
        ).get(LoginViewModel::class.java)

        observeViewModel()
        initWebView()

    }

    /**
     * Builds one WebView that every slider dialog shares. It loads the slider page up front and
     * registers the bridge handler that receives the slider result.
     */
    private fun initWebView() {
        testWebview = RoundedWebView(this)
        testWebview.setRadius(ConvertUtils.dp2px(10F))
        testWebview.settings.apply {
            useWideViewPort = true
            setLoadWithOverviewMode(true)
            // Caching is off, so each load fetches the page again.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }


        //加载页面
        testWebview.loadUrl(SliderAppFragment.getUrl())

        // Acts only when a slider dialog is found under its tag. It dismisses the dialog and sets
        // needSlider, so the next check reloads the page before showing.
        testWebview.registerHandler("send_data", object : BridgeHandler {
            override fun handler(data: String?, callback: CallBackFunction?) {
                val fragment = supportFragmentManager.findFragmentByTag("SliderAppFragment")
                if (fragment is SliderAppFragment) {
                    fragment.dismiss()
                    needSlider = true

                    if (data != null) {
                        val info = GsonUtils.fromJson(data, SliderDataBean::class.java)
                        // No SMS request is made when parsing fails or sessionId is empty per
                        // StringUtils.isEmpty; the slider is still dismissed.
                        if (info != null && !StringUtils.isEmpty(info.sessionId)) {
                            // The reply to this request arrives in registerSmsCodeLiveData, whose
                            // observer restarts the countdown.
                            viewModel.getRegisterSmsCode(
                                mEtPhone.text.toString(),
                                info.sessionId, info.sig, info.token, info.scene
                            )
                        }
                    }

                }
            }
        })
    }

    /**
     * Reuses a dialog already registered under the tag, otherwise creates one, and hands it the
     * shared WebView before showing it.
     */
    private fun showSliderFragment() {
        closeDialog()
        val fragment = supportFragmentManager.findFragmentByTag("SliderAppFragment")
        val sliderAppFragment =
            if (fragment != null && fragment is SliderAppFragment) fragment else {
                SliderAppFragment.newInstance()
            }

        sliderAppFragment.setWebView(testWebview)
        sliderAppFragment.show(supportFragmentManager, "SliderAppFragment")
    }

    /**
     * Observers attached with observeForever are removed before the base teardown, while the
     * lifecycle-bound ones detach on their own. The timer is cancelled so onTick and onFinish stop
     * updating the verify-code view.
     */
    override fun onDestroy() {
        viewModel.userIdentityLiveData.removeObserver(observerIdentityList)
        viewModel.loginLiveData.removeObserver(observerLoginResult)
        viewModel.userInfoLiveData.removeObserver(observerNewUserEntity)
        super.onDestroy()
        countDownTimer.cancel()

        //在Activity的onDestroy()调用以下代码
        clearWebView(testWebview)
    }
}
