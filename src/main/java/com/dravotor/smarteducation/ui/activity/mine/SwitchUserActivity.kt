/*
 * Lets a signed-in user switch between the role accounts passed in through the "idList" extra, or
 * create another role. Tapping a different role calls requestRoleSwitch, which asks LoginPresenter
 * for a token for that role. showRegisterToken passes a received token on to register, and
 * showRegisterSuccess stores the new tokens and profile through saveUserInfo. When
 * SelectRoleActivity returns a new role, the roles are reloaded and showRoleList switches to it
 * straight away.
 */
package com.dravotor.smarteducation.ui.activity.mine

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import app.presenter.user.LoginPresenter
import app.remote.ApiConstants
import f.j.a.c.mine.LoginRegisterView
import cn.jpush.android.api.JPushInterface
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.mine.SwitchUserAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.ACCOUNT
import com.dravotor.smarteducation.base.ACCOUNT_ID
import com.dravotor.smarteducation.base.LICENSE
import com.dravotor.smarteducation.base.NAME
import com.dravotor.smarteducation.base.PERFECT
import com.dravotor.smarteducation.base.PORTRAIT
import com.dravotor.smarteducation.base.REFRESH__TOKEN
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.event.LoginStateEvent
import com.dravotor.smarteducation.model.response.login.TokenModel
import com.dravotor.smarteducation.model.response.login.UserRegisterEntity
import com.dravotor.smarteducation.model.response.mine.UserRole
import com.dravotor.smarteducation.ui.activity.login.SelectRoleActivity
import com.dravotor.smarteducation.util.showCenter
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.preference.PreferencesUtil
import com.teldetia.base.presenter.BasePresenter
import com.teldetia.base.presenter.PresenterFactory
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.LogUtils
import kotlinx.android.synthetic.main.app_activity_switch_user.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivityForResult

/**
 *    明确类的用途:切换账号
 *
 */
class SwitchUserActivity
    : BaseMvpActivity<LoginPresenter, LoginRegisterView>()
    , LoginRegisterView {

    override fun getLayoutRes(): Int = R.layout.app_activity_switch_user

    // Reassigned in initData before switchAdapter is first read, so the lazy adapter is built over
    // the list from the intent, not over this empty one.
    var userRoles = mutableListOf<UserRole>()
    private val switchAdapter by lazy { SwitchUserAdapter(userRoles) }
    // Role id of the active account as a string; tapping the row with this id starts no switch.
    var currentRoleId: String = ""
    private val clientId by lazy { ApiConstants.clientId() }
    private val clientSecret by lazy { ApiConstants.clientSecret() }
    private var selectedRole = -1
    // Role string returned by SelectRoleActivity; it is non-blank only while a newly created role
    // is being switched to, and saveUserInfo clears it.
    var currentRole: String = ""

    override fun getPresenterFactory(): PresenterFactory<LoginPresenter> =
        SwitchUserPresenterFactory.FACTORY

    override fun initData() {

        //获取当前账号的角色
        currentRoleId = preferencesUtil.getString(ROLE_ID)
        // The !! throws if the extra is absent.
        userRoles = intent.getParcelableArrayListExtra("idList")!!
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = switchAdapter

        // Adds one placeholder row with role -1 only when there are one to three real roles: for
        // example, 2 roles give 3 rows, while 4 roles or none give no create row.
        if (userRoles.isNotEmpty() && userRoles.size < 4)
            userRoles.add(UserRole("", -1, "创建其他身份账号"))
        switchAdapter.setList(userRoles)

    }

    override fun initListener() {
        super.initListener()
        switchAdapter.setOnItemClickListener { _, _, position ->
            val userRole = userRoles[position]
            // For the placeholder row, every role id, including the placeholder's -1, goes out as
            // "idList" with request code 1001, which onActivityResult checks.
            if (userRole.role == -1) {
                val roleIds = userRoles.map { it.role }.toMutableList()
                LogUtils.e(roleIds)
                startActivityForResult<SelectRoleActivity>(
                    1001,
                    "sourceType" to "other",
                    "idList" to roleIds
                )
            } else if (currentRoleId != userRole.role.toString()) {
                // Tapping the active role does nothing.
                requestRoleSwitch(userRole.role)
                selectedRole = userRole.role
            }
        }
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
    }

    override fun reloadData() {

    }

    // Sends the refresh and access tokens of the received model on to register; a null model sends
    // nothing.
    override fun showRegisterToken(model: TokenModel?) {
        model?.let {
            //请求用户信息
            mPresenter.register(
                it.refresh_token,
                it.access_token,
                "002",
                1,
                1
            )
        }
    }

    // Appends the placeholder under the same one-to-three rule and marks currentRole in the
    // adapter. It then switches to the first entry whose role equals currentRole parsed as an Int,
    // and returns right after.
    override fun showRoleList(list: MutableList<UserRole>?) {
        dismissLoadingDialog()
        if (!list.isNullOrEmpty()) {
            if (list.isNotEmpty() && list.size < 4)
                list.add(UserRole("", -1, "创建其他身份账号"))
            //默认选择currentRole
            selectedRole = currentRole.toInt()
            //设置默认值
            if (!StringUtils.isSpace(currentRole)) {
                switchAdapter.resolveRoleId(true, currentRole)
            }
            switchAdapter.setList(list)
            list.forEach {
                if (it.role == selectedRole) {
                    //执行账号切换
                    requestRoleSwitch(selectedRole)
                    return@showRoleList
                }
            }
        } else showCenter("查询角色失败")
    }

    override fun showRegisterSuccess(entity: UserRegisterEntity?, access_token: String, refreshToken: String) {
        dismissLoadingDialog();

        // The tokens are written before saveUserInfo posts LoginStateEvent, so they are already
        // stored when the event goes out.
        if (entity != null) {
            currentRoleId = "${entity.role}"
            switchAdapter.resolveRoleId(true, currentRoleId)
            selectedRole = entity.role!!
            switchAdapter.notifyDataSetChanged()
            preferencesUtil.setString(ACCESS_TOKEN, access_token)
            preferencesUtil.setString(REFRESH__TOKEN, refreshToken)
            saveUserInfo(entity)
        } else showCenter("用户信息为空")
    }

    override fun onRegisterMessage(message: String?) {
        dismissLoadingDialog()
        showCenter(message.orEmpty())
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only a successful 1001 result with data; a blank or missing "currentRole" extra
        // leaves the list unchanged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            currentRole = data.getStringExtra("currentRole") ?: ""

            if (!StringUtils.isEmpty(currentRole)) {
                //刷新角色列表并更新默认选择
                showLoadingDialog()
                mPresenter.loadUserRoles(preferencesUtil.getString(ACCESS_TOKEN))
            }
        }
    }

    // The loading dialog shown here is dismissed by showRegisterSuccess or onRegisterMessage.
    private fun requestRoleSwitch(roleId: Int) {
        showLoadingDialog()
        mPresenter.fetchToken(preferencesUtil.getString(ACCESS_TOKEN), roleId,
            clientId, clientSecret)
    }


    //获取用户信息后保存
    fun saveUserInfo(data: UserRegisterEntity) {
        // perfect, licenseStatus and role are stored as null when absent, but userid goes through
        // a string template, so a null id is stored as the text "null".
        val isPerfect = data.perfect?.toString()
        val isSignLicense = data.licenseStatus?.toString()
        PreferencesUtil.getInstance().setString(PERFECT, isPerfect)
        PreferencesUtil.getInstance().setString(LICENSE, isSignLicense)
        PreferencesUtil.getInstance().setString(USER_ID, "${data.userid}")
        PreferencesUtil.getInstance().setString(ACCOUNT_ID, data.account)
        PreferencesUtil.getInstance().setString(ACCOUNT, data.account)
        PreferencesUtil.getInstance().setString(NAME, data.name)
        PreferencesUtil.getInstance().setString(PORTRAIT, data.head_url)
        val role = data.role?.toString()
        PreferencesUtil.getInstance().setString(ROLE_ID, role)

        EventBus.getDefault().post(LoginStateEvent())

        // The alias joins the user id and a fixed suffix: user 42 gives "42_002".
        JPushInterface.setAlias(this, 1001, "${data.userid}_002")

        // A blank currentRole means an ordinary tap-to-switch, so the screen closes. After
        // switching to a newly created role, the screen stays open and currentRole is cleared, so
        // the next switch closes it.
        if (StringUtils.isSpace(currentRole)) {
            finish()
        } else {
            currentRole = ""
        }
    }

    // create builds a new LoginPresenter on every call; FACTORY is one shared instance, exposed as
    // a static field through @JvmField.
    class SwitchUserPresenterFactory<T : BasePresenter<Any>> : PresenterFactory<LoginPresenter> {
        override fun create(): LoginPresenter {
            return LoginPresenter()
        }

        companion object {
            @JvmField
            val FACTORY = SwitchUserPresenterFactory<BasePresenter<Any>>()
        }
    }
}
