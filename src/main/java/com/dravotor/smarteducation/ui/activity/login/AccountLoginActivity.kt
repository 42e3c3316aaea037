/*
 * Signs a user in with an account and password, with an SMS code sent to the phone bound to the
 * chosen identity, or with a WEIXIN or QQ authorization, and stores the resulting tokens and
 * profile in preferences. doLogin copies the typed account and password into fields that every
 * later step reuses, then hands off to LoginPresenter. Its replies come back through the LoginView
 * overrides, which pick an identity, may request a code and switch to the code panel, and finally
 * save tokens and user data. login_container and code_container share the screen and are swapped
 * together with the codeShowing flag, while LoginCountDownTimer and canResend decide when a code
 * may be sent again. Third-party sign-in goes through UMShareAPI and authListener, then posts a
 * JSON body to the presenter.
 */
package com.dravotor.smarteducation.ui.activity.login

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.KeyboardUtils
import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.MyBaseApplication
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.REFRESH__TOKEN
import com.dravotor.smarteducation.base.PERFECT
import com.dravotor.smarteducation.base.LICENSE
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.base.ACCOUNT_ID
import com.dravotor.smarteducation.base.ACCOUNT
import com.dravotor.smarteducation.base.NAME
import com.dravotor.smarteducation.base.PORTRAIT
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.IS_LOGIN
import com.dravotor.smarteducation.base.PHONE
import com.dravotor.smarteducation.base.role_student
import com.dravotor.smarteducation.base.role_parent
import com.dravotor.smarteducation.base.role_manager
import com.dravotor.smarteducation.base.role_teacher
import com.dravotor.smarteducation.model.event.LoginStateEvent
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.LoginResultBean
import com.dravotor.smarteducation.model.response.login.TokenModel
import com.dravotor.smarteducation.model.response.login.UserIdentity
import com.dravotor.smarteducation.model.response.login.UserRegisterEntity
import app.login.presenter.LoginPresenter
import app.remote.ApiConstants
import com.dravotor.smarteducation.util.showCenterThenFinish
import com.dravotor.smarteducation.util.checkNetwork
import com.dravotor.smarteducation.util.showCenter
import f.j.a.c.login.LoginView
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.preference.PreferencesUtil
import com.teldetia.base.presenter.PresenterFactory
import com.teldetia.base.util.EditUtils
import com.teldetia.base.util.StringUtil
import com.teldetia.base.util.ToolUtil
import com.teldetia.base.widget.PasswordInputView
import com.teldetia.base.widget.dialog.MessageDialog
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import com.blankj.utilcode.util.LogUtils

import kotlinx.android.synthetic.main.activity_account_login.*

import okhttp3.RequestBody
import okhttp3.MediaType

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.json.JSONException
import org.json.JSONObject

class AccountLoginActivity : BaseMvpActivity<LoginPresenter, LoginView>(), LoginView {

    /**
     * The presenter comes from the shared AccountPresenterFactory object, which builds a new
     * LoginPresenter on each create call.
     */
    override fun getPresenterFactory(): PresenterFactory<LoginPresenter>
            = AccountPresenterFactory

    //selectedRole: 选中的角色ID
    private var selectedRole: Int = 0
    /**
     * Holds the activity and writes its tv_timer label directly; only onFinish turns canResend
     * back on, so resending stays blocked until the whole countdown has run out.
     */
    class LoginCountDownTimer(private val activity: AccountLoginActivity,
            millisInFuture: Long,
            countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            activity.code_container.findViewById<TextView>(R.id.tv_timer).text = "重新发送"
            activity.canResend = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds left are zero-padded to two digits, for example 9500 ms gives 9 and is
            // shown as 00:09, while 45000 ms gives 00:45; the minutes part is always the fixed
            // text 00.
            val second = millisUntilFinished / 1000
            val text = if (second < 10) "0$second" else second.toString()
            activity.code_container.findViewById<TextView>(R.id.tv_timer).text = Html.fromHtml("<font color=\"#209eff\">00:$text" + "</font>后 重新发送验证码")
        }
    }

    /**
     * True only while the SMS code panel is visible; onBackPressed, the resend label and the
     * panel-switching callbacks all read or reset it.
     */
    private var codeShowing = false
    /**
     * Set by onFinish and by the forgot-phone link, cleared in onSmsCodeSent after the timer
     * restarts.
     */
    private var canResend = false
    /**
     * Fetched once in authorizeShare and reused for later authorizations.
     */
    private var shareApi: UMShareAPI? = null
    /**
     * Starts true to match the masked field and the selected eye icon set up in initData.
     */
    private var passwordHidden = true
    /**
     * account and password are copied from the inputs in doLogin; identity lookup, code requests
     * and the final credential login all use these copies, not the live field text.
     */
    private var account: String = ""
    private var password: String = ""


    override fun reloadData() {
    }


    override fun getLayoutRes(): Int {
        return R.layout.activity_account_login
    }


    override fun initData() {
        super.initData()
        // The selected icon state stands for the masked password, and initData sets both together
        // so the icon agrees with passwordHidden.
        iv_passwordHide.isSelected = true
        et_password.transformationMethod = PasswordTransformationMethod.getInstance()
        EditUtils.setEditTextInputSpace(et_account)
        EditUtils.setEditTextInputSpace(et_password)
        // Register opens PhoneLoginActivity with type 1 and keeps this screen open, whereas the
        // phone icon below opens it without extras and finishes this screen.
        tv_register.onClick {
            AnkoInternals.internalStartActivity(this@AccountLoginActivity,
                    PhoneLoginActivity::class.java,
                    arrayOf("type" to 1))
        }
        iv_phone.onClick {
            AnkoInternals.internalStartActivity(this@AccountLoginActivity, PhoneLoginActivity::class.java, arrayOf())
            finish()
        }
        // Both social buttons share authorizeShare; only the SHARE_MEDIA value differs.
        iv_qq.onClick {
            authorizeShare(SHARE_MEDIA.QQ)
        }
        iv_wei_xin.onClick {
            authorizeShare(SHARE_MEDIA.WEIXIN)
        }
    }

    override fun initListener() {
        super.initListener()
        iv_close.onClick {
            onBackPressed()
        }

        iv_cleanAccount.onClick {
            et_account.setText("")
        }
        iv_cleanPassword.onClick {
            et_password.setText("")
        }

        //监听输入框
        et_account.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The clear icon is shown only while the account field has text, and an empty or null
            // sequence hides it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(TextUtils.isEmpty(s)) iv_cleanAccount.visibility=View.GONE
                else iv_cleanAccount.visibility=View.VISIBLE
            }

        })
        et_password.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(TextUtils.isEmpty(s)) iv_cleanPassword.visibility=View.GONE
                else iv_cleanPassword.visibility=View.VISIBLE
            }

        })


        tv_protocol.onClick {
            AnkoInternals.internalStartActivity(this@AccountLoginActivity, ProtocolActivity::class.java, arrayOf("type" to 1))
        }
        tv_protocol2.onClick {
            AnkoInternals.internalStartActivity(this@AccountLoginActivity, ProtocolActivity::class.java, arrayOf("type" to 2))
        }
        // Each tap flips the mask, the icon selection and passwordHidden together, so the three
        // stay in step.
        iv_passwordHide.onClick {
            if(passwordHidden){
                et_password.transformationMethod= HideReturnsTransformationMethod.getInstance()
                iv_passwordHide.isSelected = false
                passwordHidden = false
            }else{
                et_password.transformationMethod=PasswordTransformationMethod.getInstance()
                iv_passwordHide.isSelected = true
                passwordHidden = true
            }
            // Moves the cursor to the end of the password after the toggle; an empty field is
            // skipped.
            if (et_password.text.toString().isNotEmpty()) {
                et_password.setSelection(et_password.text.toString().length)
            }
        }
        tv_resetPassword.onClick {
            AnkoInternals.internalStartActivity(this@AccountLoginActivity, InputPhoneActivity::class.java, arrayOf("type" to InputPhoneActivity.resetPasswordType))
        }
        tv_resetPassword2.onClick {
            AnkoInternals.internalStartActivity(this@AccountLoginActivity, InputPhoneActivity::class.java, arrayOf("type" to InputPhoneActivity.resetPasswordType))
        }

        tv_login.onClick {
            doLogin()

        }
        // The back arrow on the code panel only swaps panels back and does not cancel the running
        // countdown.
        code_container.findViewById<CustomTitle>(R.id.title_sms).setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                codeShowing = false
                code_container.visibility = View.GONE
                login_container.visibility = View.VISIBLE
            }
        })

        // A resend works only while the code panel is up and the previous countdown has finished;
        // it restarts the 60-second timer before requesting a new code for the stored account.
        code_container.findViewById<TextView>(R.id.tv_timer).onClick {
            if (codeShowing && canResend) {
                countDownTimer.cancel()
                countDownTimer.start()
                mPresenter.sendLoginCode(account)
            }
        }
        code_container.findViewById<TextView>(R.id.tv_forgetPhone).onClick {
            // Cancelling the timer means onFinish will not run for it, so canResend is set by hand
            // at the end of this handler.
            countDownTimer.cancel()
            AnkoInternals.internalStartActivity(this@AccountLoginActivity, ConfirmPersonInfoActivity::class.java, arrayOf())
            code_container.visibility = View.GONE
            login_container.visibility = View.VISIBLE
            codeShowing = false
            canResend = true
        }
        code_container.findViewById<PasswordInputView>(R.id.input_code).setInputListener(object : PasswordInputView.InputListener{
            // Fires once all code digits are typed; a null or empty string is ignored, otherwise
            // the code is checked together with the stored account.
            override fun onInputCompleted(pwd: String?) {
                if (!TextUtils.isEmpty(pwd)) {
                    mPresenter.loginWithSmsCode(account, pwd.toString())
                }
            }
        })


    }




    override fun onResume() {
        super.onResume()
        overridePendingTransition(2130771981, 2130771982)
    }

    override fun onDestroy() {
        super.onDestroy()
        // countDownTimer is lazy, so reading it here creates the timer first if it was never used.
        countDownTimer?.cancel()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(2130771982, 2130771980)
    }
    /**
     * Checks run in order: account, password, then the agreement box, and each stops with a
     * message. Only then is the network checked. An account of three spaces stops at the first
     * check because it trims to empty.
     */
    private fun doLogin()  {
        account = et_account.text.toString()
        password = et_password.text.toString()
        if(StringUtil.trim(account).isEmpty()){
            showCenter(this@AccountLoginActivity,"请输入账号")
            return
        }
        if(StringUtil.trim(password).isNullOrEmpty()){
            showCenter(this@AccountLoginActivity,"请输入密码")
            return
        }
        if (!cb_icon.isChecked) {
            ToastUtils.show("阅读并同意相关协议才可以登录")
            KeyboardUtils.hideSoftInput(this@AccountLoginActivity)
            return
        }
        if (MyBaseApplication.context.checkNetwork()) {
            if (StringUtil.trim(account).isNotEmpty() && StringUtil.trim(password).isNotEmpty()) {
                // The loading dialog shown here is dismissed later by the error callbacks, by
                // saveUserEntity, or by the non-zero branches of showLoginResult.
                showLoadingDialog()
               mPresenter.loginWithPassword(userName=account, password =  password)
            } else {
                ToastUtils.show("请输入账号和密码")
            }
        } else {
            ToastUtils.show("网络未连接")
        }
    }

    /**
     * Last step of every login path: it closes the loading dialog, writes the profile to
     * preferences and sets IS_LOGIN, then posts LoginStateEvent so subscribers can react.
     */
    private fun saveUserEntity(userEntity: UserRegisterEntity) {
        dismissLoadingDialog()
        // A null perfect or licenseStatus value stays null through the safe call, so null rather
        // than text reaches setString.
        val perfect = userEntity.perfect?.toString()
        val license = userEntity.licenseStatus?.toString()
        PreferencesUtil.getInstance().setString(PERFECT, perfect)
        PreferencesUtil.getInstance().setString(LICENSE, license)
        PreferencesUtil.getInstance().setString(USER_ID, userEntity.userid.toString())
        PreferencesUtil.getInstance().setString(ACCOUNT_ID, userEntity.account)
        PreferencesUtil.getInstance().setString(ACCOUNT, userEntity.account)
        PreferencesUtil.getInstance().setString(NAME, userEntity.name)
        PreferencesUtil.getInstance().setString(PORTRAIT, userEntity.head_url)
        PreferencesUtil.getInstance().setString(ROLE_ID, userEntity.role?.toString())
        PreferencesUtil.getInstance().setBoolean(IS_LOGIN, true)
        EventBus.getDefault().post(LoginStateEvent())
        // The push alias is the user id followed by _002, for example 57 becomes 57_002, sent with
        // sequence 1001.
        JPushInterface.setAlias(this, 1001, "${userEntity.userid}_002")
        showCenterThenFinish("登录成功")
    }

    /**
     * 第三方分享登录
     */
    private fun authorizeShare(media_type: SHARE_MEDIA) {
            if (!cb_icon.isChecked) {
                ToastUtils.show("阅读并同意相关协议才可以登录")
                return
            }
            if (shareApi == null) {
                shareApi = UMShareAPI.get(this)
            }
            runOnUiThread() {
                if (shareApi != null && shareApi!!.isInstall(this@AccountLoginActivity, media_type)) {
                    shareApi?.getPlatformInfo(this@AccountLoginActivity, media_type, authListener)
                } else {
                    if (media_type == SHARE_MEDIA.WEIXIN) {
                        showCenter(this@AccountLoginActivity, "你没有安装微信")
                    } else if (media_type == SHARE_MEDIA.QQ) {
                        showCenter(this@AccountLoginActivity, "你没有安装QQ")
                    }
                }
            }
        }
    /**
     * Only onComplete carries the flow on. Cancel, error and start just log, and since no loading
     * dialog is open yet at that point, nothing needs closing.
     */
    private val authListener: UMAuthListener = object : UMAuthListener {

        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
            LogUtils.eTag("UMAuthListener", "auth: cancel")
        }

        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
            LogUtils.eTag("UMAuthListener", "auth: complete")
            // Maps the platform to the sourceType code the backend receives: WEIXIN becomes wx and
            // QQ becomes qq.
            if (platform == SHARE_MEDIA.WEIXIN) {
                loginWithThirdParty("wx", data)
            } else if (platform == SHARE_MEDIA.QQ) {
                loginWithThirdParty("qq", data)
            }
        }

        override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
            LogUtils.eTag("UMAuthListener", "auth: failed ")
        }

        override fun onStart(p0: SHARE_MEDIA?) {
            LogUtils.eTag("UMAuthListener", "onStart:" + p0)
        }
    }


    /**
     * Builds the third-party login body from the authorization data: accessToken, unionId read
     * from the unionid key, openid for wx only, clientId and tenantId. A missing map entry yields
     * null, and JSONObject.put with a null value leaves that key out.
     */
    private fun loginWithThirdParty(sourceType: String, it: MutableMap<String, String>) {
            showLoadingDialog()
            val json = JSONObject()
            try {
                json.put("sourceType", sourceType)
                json.put("accessToken", it.get("accessToken"))
                json.put("unionId", it.get("unionid"))
                if (sourceType == "wx") {
                    json.put("openid", it.get("openid"))
                }
                json.put("clientId", ApiConstants.clientId())
                json.put("tenantId", "002")
                // Also writes sourceType into the data map itself, so the map handed to the
                // presenter, and later to OneKeyBindActivity on code 1000, carries the platform.
                it.put("sourceType", sourceType)
            } catch (e: JSONException) {
                e.printStackTrace()
                dismissLoadingDialog()
            }
            // The JSON text is sent as an application/json request body together with the raw
            // authorization map.
            val requestBody: RequestBody = RequestBody.create(MediaType.parse("application/json"), json.toString())
            LogUtils.e("requestBody:" + requestBody.toString())
        mPresenter.fetchLoginResult(requestBody, it)
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to UMShareAPI so the authorization that authorizeShare started can
        // finish and reach authListener.
        UMShareAPI.get(this@AccountLoginActivity).onActivityResult(requestCode, resultCode, data)
    }

    override fun onPasswordChecked() {
        // Next step after the password is accepted: it requests the identities of the stored
        // account, and showIdentities consumes that list.
        mPresenter.fetchUserIdentities(account)
    }

    /**
     * 选定身份之后, 绑定了手机号的, 用短信验证码登录
     */
    private fun handlePhoneIdentity(identity: UserIdentity) {
        // isHavePhone equal to 1 leads to SMS login. The number is saved under PHONE and shown as
        // +86 plus the number on the code panel, but the code is requested for the stored account.
        // Any other value opens AccountUnusualActivity, and this screen stays open.
        if (identity.isHavePhone == 1) {
            selectedRole = identity.identityId
            preferencesUtil.setString(PHONE, identity.phoneNumber)
            code_container.findViewById<TextView>(R.id.tv_phone).text = Html.fromHtml("+86  ${identity.phoneNumber}")
            //proceed with requesting code
            mPresenter.sendLoginCode(account)

        } else {
            AnkoInternals.internalStartActivity(this@AccountLoginActivity, AccountUnusualActivity::class.java, arrayOf())
        }
    }

    /**
     * 60 000 ms in 1 000 ms steps gives about sixty ticks. The one instance is shared by resend,
     * the forgot-phone link, onSmsCodeSent and onDestroy.
     */
    private val countDownTimer: CountDownTimer  by lazy {
        LoginCountDownTimer(this@AccountLoginActivity, 60*1000, 1000)
    }

    override fun onSmsCodeAccepted(account: String,smsCode: String) {
        // Returns to the login panel and clears the code box before the final credential login;
        // the account argument is not used, because loginWithSmsCode reads the stored field.
        code_container.visibility = View.GONE
        login_container.visibility = View.VISIBLE
        codeShowing = false
        code_container.findViewById<PasswordInputView>(R.id.input_code).setText("")
        loginWithSmsCode(smsCode)

    }

    private fun loginWithSmsCode(smsCode: String) {
        // Sends the stored account and password together with the accepted code.
        mPresenter.loginByCredentials(this.account, this.password, smsCode)
    }

    override fun onSmsCodeSendError(string: String?) {
        dismissLoadingDialog()
        // Hides the keyboard and shows the error text; which panel is visible stays as it was.
        com.teldetia.base.util.KeyboardUtils.hideKeyboard(login_container)
        ToastUtils.show(string)
    }

    override fun showRegisterResult(userEntity: UserRegisterEntity) {
        saveUserEntity(userEntity)
    }

    override fun showIdentities(list: List<UserIdentity>?) {
        // A null or empty list shows a message and opens AccountUnusualActivity.
        if (list == null || list.isNullOrEmpty()) {
            showCenter(this@AccountLoginActivity, "未查询到用户信息")
            AnkoInternals.internalStartActivity(this@AccountLoginActivity, AccountUnusualActivity::class.java, arrayOf())
        } else if (list.isNotEmpty()) {
            //手机号登录的不需要去选择身份
            if (ToolUtil.isPhone(account)) {
                //按管理员、老师、学生、家长的顺序选择身份
                val studentEntity = list.firstOrNull { it.identityId == role_student }
                val parentEntity = list.firstOrNull { it.identityId == role_parent }
                val adminEntity = list.firstOrNull { it.identityId == role_manager }
                val teacherEntity = list.firstOrNull { it.identityId == role_teacher }
                when {
                    // For phone-number accounts the pick follows admin, teacher, student, then
                    // parent, whatever the list order is: a list of student then teacher picks
                    // teacher. A student logs in by role with an empty third argument and no SMS
                    // step. If none of the four roles is present, no branch runs.
                    adminEntity != null -> handlePhoneIdentity(adminEntity)
                    teacherEntity != null -> handlePhoneIdentity(teacherEntity)
                    studentEntity != null -> {
                        selectedRole = studentEntity.identityId
                        mPresenter.loginByRole(this.account,selectedRole.toString(),"")

                    }
                    parentEntity != null -> handlePhoneIdentity(parentEntity)

                }
            } else {
                // Other accounts use only the first entry in the list. A student logs in with the
                // stored credentials and an empty code, and any other identity goes through
                // handlePhoneIdentity.
                val userIdentity: UserIdentity = list[0]
                //如果是学生身份就不进行手机验证码登录，直接登录
                if (userIdentity.identityId == role_student) {
                    selectedRole = userIdentity.identityId
                    mPresenter.loginByCredentials(account,password,"")
                } else {
                    handlePhoneIdentity(userIdentity)
                }
            }
        } else {
            showCenter(this@AccountLoginActivity, "未查询到用户信息")
            AnkoInternals.internalStartActivity(this@AccountLoginActivity, AccountUnusualActivity::class.java, arrayOf())
        }
    }

    override fun showLoginResult(baseResponse: BaseResponse<LoginResultBean>, dataMap: MutableMap<String, String>) {
      // Code 0 saves both tokens from data.tokenInfo.body and fetches user info, keeping the
      // loading dialog open for the next step. Code 1000 opens OneKeyBindActivity with the
      // authorization map and finishes. Any other code shows the server message.
      if(baseResponse.code ==0){
          val body = baseResponse.data.tokenInfo.body
          val access_token = body.access_token
          val refresh_token = body.refresh_token
          PreferencesUtil.getInstance().setString(ACCESS_TOKEN, access_token)
          PreferencesUtil.getInstance().setString(REFRESH__TOKEN, refresh_token)
          mPresenter.fetchUserInfo(access_token)
      }else if(baseResponse.code==1000){
          //未绑定
          dismissLoadingDialog()
          AnkoInternals.internalStartActivity(this@AccountLoginActivity, OneKeyBindActivity::class.java, arrayOf("data" to dataMap))
          finish()
      }else{
          dismissLoadingDialog()
          showCenter(this@AccountLoginActivity, baseResponse.msg)
      }

    }
    override fun showLoginToken(t: TokenModel?) {
        // A null token is ignored, so nothing further happens on that path.
        saveToken(t)
    }

    /**
     * Shows the code panel, restarts the countdown from the full 60 seconds, blocks resending
     * until onFinish and focuses the code input.
     */
    override fun onSmsCodeSent() {
        dismissLoadingDialog()
       codeShowing = true
        code_container.visibility = View.VISIBLE
        login_container.visibility = View.GONE

        countDownTimer.cancel()
        countDownTimer.start()
        canResend = false
        code_container.findViewById<PasswordInputView>(R.id.input_code).requestFocus()
    }

    override fun onSmsCodeRejected(msg: String?) {
        // Clears the input so a new code can be typed while the code panel stays open.
        ToastUtils.show(msg)
        code_container.findViewById<PasswordInputView>(R.id.input_code).setText("")

    }

    private fun saveToken(t: TokenModel?){
        if(t==null) return
        preferencesUtil.setString(ACCESS_TOKEN, t.access_token)
        preferencesUtil.setString(REFRESH__TOKEN, t.refresh_token)
        mPresenter.fetchUserInfo(t.access_token)
    }

    override fun onBackPressed() {
        // While the code panel shows, back opens a confirmation instead of leaving. Both listeners
        // are set again on each press. The first button clears the input and stays on the panel,
        // and the second also returns to the login panel.
        if (codeShowing) {
            tipsDialog.setTitleShow(false)
            tipsDialog.show()
            tipsDialog.btn1ClickListener = View.OnClickListener {
                code_container.findViewById<PasswordInputView>(R.id.input_code).setText("")
                tipsDialog.dismiss()
            }
            tipsDialog.btn2ClickListener = View.OnClickListener {
                code_container.findViewById<PasswordInputView>(R.id.input_code).setText("")
                code_container.visibility = View.GONE
                login_container.visibility = View.VISIBLE
                codeShowing = false
                tipsDialog.dismiss()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Created on first back press with an empty title, which onBackPressed hides, the two button
     * labels and the delay warning text.
     */
    private val tipsDialog: MessageDialog by lazy {
        MessageDialog(mContext, "", "等待", "返回", "短信验证码可能略有延迟，确定返回 并重新开始")
    }
}
