/*
 * Lets a user pick one role and enter a name, then registers that choice with the server. The
 * intent extras read in initData decide which request the complete button sends: "qq", "wx", "yj"
 * and "yzm" post a JSON body through getRegisterResult, and "other" calls getOtherRegisterResult
 * with the stored token and user id. The observers then chain the steps. A successful register
 * stores the tokens and asks for user info, and a successful info query saves the profile and
 * finishes. For "other", the chosen role goes back as the activity result. identityId is the state
 * shared by the role buttons, the submit handler and updateRoleViews.
 */
package com.dravotor.smarteducation.ui.activity.login

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.jpush.android.api.JPushInterface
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
import com.dravotor.smarteducation.base.role_manager
import com.dravotor.smarteducation.base.role_parent
import com.dravotor.smarteducation.base.role_student
import com.dravotor.smarteducation.base.role_teacher
import com.dravotor.smarteducation.model.event.LoginStateEvent
import com.dravotor.smarteducation.model.response.Resource
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.login.LoginResultBean
import com.dravotor.smarteducation.model.response.login.UserRegisterEntity
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.preference.PreferencesUtil
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import app.remote.ApiConstants
import app.remote.AppFactory
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.json.JSONException
import org.json.JSONObject

/**
 * 描述：选择身份
 */
class SelectRoleActivity : BaseViewModelActivity() {
    private lateinit var mTvParent: TextView
    private lateinit var mTvTeacher: TextView
    private lateinit var mTvManager: TextView
    private lateinit var mTvStudent: TextView
    private lateinit var mEtName: EditText
    private lateinit var mTvComplete: TextView
    private lateinit var mCustomTitle: CustomTitle
    private lateinit var viewModel: LoginViewModel
    /**
     * Holds "-1" until a role button is tapped, then "1" to "4"; the submit handler refuses to
     * send while it is still "-1".
     */
    private var identityId = "-1"
    private var sourceType = ""
    private var phoneNumber = ""
    private var verifyCode = ""
    private var encryptToken = ""
    private var phoneAccessToken = ""
    private var bindType = ""
    /**
     * Filled only when the "data" extra is a Map; the handler reads its accessToken, openid,
     * unionid and sourceType keys.
     */
    private var thirdParams: MutableMap<String, String> = mutableMapOf()
    /**
     * Role ids the user already holds, used only for "other" to hide those role buttons.
     */
    private var idList: List<Int> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_role)
        viewModel = ViewModelProvider(this, AppFactory.loginViewModelFactory)[LoginViewModel::class.java]

        // initView must run before initData, because initData hides and repaints the views that
        // initView looks up.
        initView()
        initData()
        observeViewModel()
    }

    private fun initView() {
        mCustomTitle = findViewById(R.id.customTitle)
        mCustomTitle.setTitle("")
        mCustomTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
        mTvParent = findViewById(R.id.tv_parent)
        mTvTeacher = findViewById(R.id.tv_teacher)
        mTvManager = findViewById(R.id.tv_manager)
        mTvStudent = findViewById(R.id.tv_student)
        mEtName = findViewById(R.id.et_name)
        mTvComplete = findViewById(R.id.tv_complete)
        // Starts disabled; the text watcher below re-enables it once the name field has text.
        mTvComplete.isEnabled = false
        mEtName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // True when the field holds at least one character, despite the name; it sets
                // enabled, clickable and background together.
                val isLengthEmpty = s?.length!! > 0
                mTvComplete.isEnabled = isLengthEmpty
                mTvComplete.isClickable = isLengthEmpty
                if (isLengthEmpty) {
                    mTvComplete.setBackgroundResource(R.drawable.shape_dialog_blue_btn)
                } else {
                    mTvComplete.setBackgroundResource(R.drawable.shape_dialog_gray2_btn)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        mTvComplete.onClick {
            // The checks run in this order: a role is chosen, the trimmed name is not empty, and
            // the trimmed name has at most 5 chars. For example, "  张三  " passes with a trimmed
            // length of 2, but the untrimmed text is what gets sent.
            if (identityId == "-1") {
                showCenter("您还没有选择身份")
                return@onClick
            }
            val trueName = mEtName.text.toString()
            if (StringUtils.isEmpty(trueName.trim())) {
                showCenter("姓名不能为空")
                return@onClick
            }

            // Length counts UTF-16 chars, so a six-character name fails here and no request is
            // made.
            if (trueName.trim().length > 5) {
                showCenter("姓名输不能超过5个字符")
                return@onClick
            }

            // sourceType picks the request shape; any value not listed here makes the tap do
            // nothing.
            when (sourceType) {
                "qq" -> {
                    val json = JSONObject()
                    try {
                        // If bindType is neither "phoneVerificationCode" nor "myNumber", no key is
                        // put and an empty JSON object is still sent.
                        if (bindType == "phoneVerificationCode") {
                            json.put("clientId", ApiConstants.clientId)
                            json.put("bindType", bindType)//绑定手机号的type
                            json.put("verifyCode", verifyCode)
                            json.put("sourceType", sourceType)//第三方登录的标志
                            // Map.get gives null for a missing key, and org.json's put with a null
                            // value drops that key from the body.
                            json.put("thirdAccessToken", thirdParams.get("accessToken"))//第三方登录的token
                            json.put("openid", thirdParams.get("openid"))
                            json.put("unionId", thirdParams.get("unionid"))
                            json.put("identityId", identityId)//用户身份
                            // The same tenant literal appears as the "_002" suffix of the push
                            // alias in saveUserInfo.
                            json.put("tenantId", "002")
                            json.put("encryptToken", encryptToken)//绑定手机号的加密token
                            json.put("name", trueName)
                            // Only the verification-code binding sends the phone number as
                            // username.
                            json.put("username", phoneNumber)
                        } else if (bindType == "myNumber") {
                            json.put("clientId", ApiConstants.clientId)
                            json.put("bindType", bindType)//绑定手机号的type
                            json.put("phoneAccessToken", phoneAccessToken)//yj绑定手机号的token
                            json.put("sourceType", sourceType)//第三方登录的标志
                            json.put("thirdAccessToken", thirdParams.get("accessToken"))//第三方登录的token
                            json.put("openid", thirdParams.get("openid"))
                            json.put("unionId", thirdParams.get("unionid"))
                            json.put("identityId", identityId)//用户身份
                            json.put("tenantId", "002")
                            json.put("encryptToken", encryptToken)//绑定手机号的加密token
                            json.put("name", trueName)
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // The JSON text goes out as an application/json request body; a JSONException
                    // above still leaves whatever was put before it.
                    var requestBody = RequestBody.create(
                        MediaType.parse("application/json"),
                        json.toString()
                    )
                    viewModel.getRegisterResult(requestBody)
                }
                "wx" -> {
                    val json = JSONObject()
                    try {
                        if (bindType == "phoneVerificationCode") {
                            json.put("clientId", ApiConstants.clientId)
                            json.put("bindType", bindType)//绑定手机号的type
                            json.put("verifyCode", verifyCode)
                            // In this branch sourceType comes from thirdParams, while the
                            // "myNumber" branch below sends the sourceType field.
                            json.put("sourceType", thirdParams.get("sourceType"))//第三方登录的标志
                            json.put("thirdAccessToken", thirdParams.get("accessToken"))//第三方登录的token
                            json.put("openid", thirdParams.get("openid"))
                            json.put("unionId", thirdParams.get("unionid"))
                            json.put("identityId", identityId)//用户身份
                            json.put("tenantId", "002")
                            json.put("encryptToken", encryptToken)//绑定手机号的加密token
                            json.put("name", trueName)
                            json.put("username", phoneNumber)
                        } else if (bindType == "myNumber") {
                            json.put("clientId", ApiConstants.clientId)
                            json.put("bindType", bindType)//绑定手机号的type
                            json.put("phoneAccessToken", phoneAccessToken)//yj绑定手机号的token
                            json.put("sourceType", sourceType)//第三方登录的标志
                            json.put("thirdAccessToken", thirdParams.get("accessToken"))//第三方登录的token
                            json.put("openid", thirdParams.get("openid"))
                            json.put("unionId", thirdParams.get("unionid"))
                            json.put("identityId", identityId)//用户身份
                            json.put("tenantId", "002")
                            json.put("encryptToken", encryptToken)//绑定手机号的加密token
                            json.put("name", trueName)

                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    var requestBody =
                        RequestBody.create(
                            MediaType.parse("application/json"),
                            json.toString()
                        )
                    viewModel.getRegisterResult(requestBody)
                }
                "yj" -> {
                    // "yj" always binds with "myNumber" and sends no third-party tokens.
                    val json = JSONObject()
                    try {
                        json.put("clientId", ApiConstants.clientId)
                        json.put("bindType", "myNumber")//绑定手机号的type
                        json.put("phoneAccessToken", phoneAccessToken)//yj绑定手机号token
                        json.put("identityId", identityId)//用户身份
                        json.put("tenantId", "002")
                        json.put("encryptToken", encryptToken)//绑定手机号的加密token
                        json.put("name", trueName)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    var requestBody =
                        RequestBody.create(
                            MediaType.parse("application/json"),
                            json.toString()
                        )
                    viewModel.getRegisterResult(requestBody)
                }
                "yzm" -> {
                    // "yzm" always binds with "phoneVerificationCode" and sends the verify code
                    // and phone number, with no third-party tokens.
                    val json = JSONObject()
                    try {
                        json.put("clientId", ApiConstants.clientId)
                        json.put("bindType", "phoneVerificationCode")
                        json.put("verifyCode", verifyCode)
                        json.put("identityId", identityId)//用户身份
                        json.put("tenantId", "002")
                        json.put("encryptToken", encryptToken)//绑定手机号的加密token
                        json.put("name", trueName)
                        json.put("username", phoneNumber)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    var requestBody =
                        RequestBody.create(
                            MediaType.parse("application/json"),
                            json.toString()
                        )
                    viewModel.getRegisterResult(requestBody)
                }
                "other" -> {
                    // "other" sends no JSON body; it reuses the access token and user id already
                    // stored in preferences.
                    var accessToken = PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
                    var userId = PreferencesUtil.getInstance().getString(USER_ID)
                    viewModel.getOtherRegisterResult(accessToken, userId, identityId, trueName)
                }

            }

        }

        // The role buttons map parent to "2", teacher to "1", manager to "4" and student to "3". A
        // tap changes identityId only when it differs, then repaints all four buttons.
        mTvParent.onClick {
            if (identityId != "2") {
                identityId = "2"
                updateRoleViews()
            }
        }
        mTvTeacher.onClick {
            if (identityId != "1") {
                identityId = "1"
                updateRoleViews()
            }
        }
        mTvManager.onClick {
            if (identityId != "4") {
                identityId = "4"
                updateRoleViews()
            }
        }
        mTvStudent.onClick {
            if (identityId != "3") {
                identityId = "3"
                updateRoleViews()
            }
        }
    }

    private fun initData() {
        // Each missing string extra becomes "", so later comparisons such as sourceType == "other"
        // simply fail.
        sourceType = intent.getStringExtra("sourceType") ?: ""
        // A missing "idList" gives an empty list, so no role buttons are hidden.
        idList = intent.getParcelableArrayListExtra<Parcelable>("idList") as List<Int>? ?: emptyList()
        phoneNumber = intent.getStringExtra("phoneNumber") ?: ""
        verifyCode = intent.getStringExtra("verifyCode") ?: ""
        encryptToken = intent.getStringExtra("encryptToken") ?: ""
        phoneAccessToken = intent.getStringExtra("phoneAccessToken") ?: ""
        bindType = intent.getStringExtra("bindType") ?: ""
        val bundle = intent.extras
        // The third-party login values come in as one serializable "data" extra.
        val serializable = bundle?.getSerializable("data")
        if (serializable is Map<*, *>) {
            thirdParams = serializable as MutableMap<String, String>
        }
        // For "other", each role in idList hides its button, e.g. an idList holding role_teacher
        // removes the teacher choice. Every other source always hides the student button.
        if (sourceType == "other") {
            if (idList.contains(role_teacher)) {
                makeGone(mTvTeacher)
            }
            if (idList.contains(role_parent)) {
                makeGone(mTvParent)
            }
            if (idList.contains(role_manager)) {
                makeGone(mTvManager)
            }
            if (idList.contains(role_student)) {
                makeGone(mTvStudent)
            }
        } else {
            makeGone(mTvStudent)
        }
        // This is the first paint; with identityId still "-1", all visible buttons show the
        // unselected style.
        updateRoleViews()
    }

    private fun observeViewModel() {
        // On a register result, LOADING shows the dialog. A SUCCESS with code 0 keeps the dialog
        // open, stores both tokens and starts the user-info query. A nonzero code closes the
        // dialog and shows the server message.
        viewModel.registerLiveData.observe(this, Observer {
            when (it.status) {
                Status.LOADING -> showDialog()
                Status.SUCCESS -> {
                    it.data?.let {
                        if (it.code == 0) {
                            var accessToken = it.data.tokenInfo.body.access_token
                            var refreshToken = it.data.tokenInfo.body.refresh_token
                            PreferencesUtil.getInstance().setString(ACCESS_TOKEN, accessToken)
                            PreferencesUtil.getInstance()
                                .setString(REFRESH__TOKEN, refreshToken)
                            // The dialog stays up until the user-info observer closes it.
                            viewModel.queryUserInfoAfterRegister(accessToken)
                        } else {
                            LogUtils.e(it)
                            closeDialog()
                            showCenter(it.msg)
                        }
                    }
                }
                Status.ERROR -> {
                    closeDialog()
                    showCenter(it.message)
                }
            }
        })

        // On success with code 0, the chosen role goes back to the caller under "currentRole" with
        // RESULT_OK. Nothing is written to preferences here.
        viewModel.otherRegisterLiveData.observe(this, Observer {
            when (it.status) {
                Status.LOADING -> showDialog()
                Status.SUCCESS -> {
                    closeDialog()
                    it.data?.let {
                        if (it.code == 0) {
                            var role = identityId
                            val intent = Intent()
                            intent.putExtra("currentRole", role)
                            this.setResult(Activity.RESULT_OK, intent)
                            finish()
                        } else {
                            LogUtils.e(it)
                            showCenter(it.msg)
                        }

                    }

                }
                Status.ERROR -> {
                    closeDialog()
                    showCenter(it.message)
                }
            }
        })
        // There is no LOADING branch, so the dialog opened by the register observer is still the
        // one showing. Every failure path clears the tokens just stored, so no half-finished
        // registration stays saved.
        viewModel.userInfoLiveData.observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let {
                        // A null userid counts as failure even when data is present; the server
                        // msg is shown.
                        if (it.userid != null) {
                            closeDialog()
                            saveUserInfo(it)
                        } else {
                            closeDialog()
                            showCenter(it.msg)
                            clearTokens()
                        }
                    } ?: run {
                        closeDialog()
                        showCenter("查询用户数据为空")
                        clearTokens()
                    }

                }
                Status.ERROR -> {
                    closeDialog()
                    showCenter(it.message)
                    clearTokens()
                }
            }
        })
    }

    /**
     * Removes the two token keys written on register success, leaving the other saved user fields
     * as they are.
     */
    private fun clearTokens() {
        PreferencesUtil.getInstance().remove(ACCESS_TOKEN)
        PreferencesUtil.getInstance().remove(REFRESH__TOKEN)
    }

    /**
     * 保存用户信息
     */
    private fun saveUserInfo(it: UserRegisterEntity) {
        // perfect and licenseStatus may be null, in which case null is passed to setString.
        val perfect = it.perfect?.toString()
        val licenseStatus = it.licenseStatus?.toString()
        PreferencesUtil.getInstance().setString(PERFECT, perfect)
        PreferencesUtil.getInstance().setString(LICENSE, licenseStatus)
        // Stored as text, so a numeric id 42 is saved as "42".
        PreferencesUtil.getInstance().setString(USER_ID, "${it.userid}")
        // ACCOUNT_ID and ACCOUNT both get the same account value.
        PreferencesUtil.getInstance().setString(ACCOUNT_ID, it.account)
        PreferencesUtil.getInstance().setString(ACCOUNT, it.account)
        PreferencesUtil.getInstance().setString(NAME, it.name)
        PreferencesUtil.getInstance().setString(PORTRAIT, it.head_url)
        PreferencesUtil.getInstance().setString(ROLE_ID, it.role?.toString())
        // IS_LOGIN is set before the LoginStateEvent is posted, so subscribers that read it see
        // the user as logged in.
        PreferencesUtil.getInstance().setBoolean(IS_LOGIN, true)
        EventBus.getDefault().post(LoginStateEvent())
        // The alias is the user id plus "_002", e.g. userid 42 gives "42_002"; 1001 is the
        // sequence passed with the call.
        JPushInterface.setAlias(this, 1001, it.userid.toString() + "_002") //tenantId为002
        // The activity finishes without setting a result, unlike the "other" path.
        finish()
    }

    /**
     * Repaints all four buttons so that only the one matching identityId is highlighted, and none
     * while it is "-1". Hidden buttons are repainted too.
     */
    private fun updateRoleViews() {
        updateRoleButton("2", mTvParent)
        updateRoleButton("1", mTvTeacher)
        updateRoleButton("4", mTvManager)
        updateRoleButton("3", mTvStudent)
    }

    /**
     * The selected role gets the blue shape and white text; every other role gets the select-role
     * shape and dark text.
     */
    private fun updateRoleButton(role: String, view: TextView) {
        if (role == identityId) {
            view.setBackgroundResource(R.drawable.shape_dialog_blue_btn)
            view.setTextColor(ColorUtils.getColor(com.dravotor.smarteducation.R.color.white))
        } else {
            view.setBackgroundResource(R.drawable.shape_login_select_role)
            view.setTextColor(Color.parseColor("#191F25"))
        }
    }
}
