/*
 * Shows either the signed-in profile block or the login prompt, filled from preferencesUtil
 * values, and sends each entry tap to another screen. refreshUserInfo runs from initData and again
 * on each LoginStateEvent. EventBus delivers that event between onStart and onDestroyView or
 * onDestroy. When PERFECT and LICENSE call for it, a reused confirm popup leads to
 * jumpToCompleteInfo. The role-switch entry asks the presenter for roles, and the answer arrives
 * through showUserRoles or onRoleError. The share entry opens a lazily built ShareWindow, and
 * shareWeb sends the choice through the share library using the shareApi set in initData.
 */
package com.dravotor.smarteducation.ui.fragment.mine

import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.LICENSE
import com.dravotor.smarteducation.base.NAME
import com.dravotor.smarteducation.base.PERFECT
import com.dravotor.smarteducation.base.PORTRAIT
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.model.event.LoginStateEvent
import com.dravotor.smarteducation.model.response.mine.UserRole
import com.dravotor.smarteducation.ui.activity.EmptyActivity
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.ui.activity.MessageActivity
import com.dravotor.smarteducation.ui.activity.login.CompleteInfoActivity
import com.dravotor.smarteducation.ui.activity.login.LoginActivity
import com.dravotor.smarteducation.ui.activity.mine.HelpActivity
import com.dravotor.smarteducation.ui.activity.mine.SwitchUserActivity
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.dravotor.smarteducation.util.showCenter
import com.dravotor.smarteducation.widget.MineQuickEntrance
import com.dravotor.smarteducation.widget.ShareWindow
import com.teldetia.base.fragment.BaseMvpFragment
import com.teldetia.base.presenter.PresenterFactory
import com.lxj.xpopup.impl.ConfirmPopupView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import de.hdodenhof.circleimageview.CircleImageView

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide

import app.presenter.user.UserRolePresenter
import f.j.a.c.mine.UserRoleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * The fragment implements UserRoleView itself, so the role-result callbacks showUserRoles and
 * onRoleError are defined in this class.
 */
class MineFragment : BaseMvpFragment<UserRolePresenter, UserRoleView>(), UserRoleView {
    /**
     * Set in initData and dereferenced with !! in shareWeb, so initData must run before any share;
     * onDestroy releases it.
     */
    private var shareApi: UMShareAPI? = null

    //确认弹框
    private var popup: ConfirmPopupView? = null

    //分享弹框
    private val shareWindowLazy =
        lazy {
            // The window is built on the first getShareWindow call, which happens only after the
            // share entry is tapped, and the same instance is reused on later taps.
            ShareWindow(
                mContext
            )
        }
    /**
     * shareWeb creates a new instance for each share. Only onError acts: it logs under the "umeng"
     * tag and toasts the message, while start, result and cancel are ignored.
     */
    inner class ShareCallback : UMShareListener {
        override fun onStart(media: SHARE_MEDIA?) {
        }

        override fun onResult(media: SHARE_MEDIA?) {

        }

        override fun onError(media: SHARE_MEDIA?, e: Throwable?) {
            Log.e("umeng", e!!.message ?: "")
            ToastUtils.show(e.message)
        }

        override fun onCancel(media: SHARE_MEDIA?) {

        }

    }
    /**
     * 分享web
     */
    fun shareWeb(shareType: Int) {
        // Builds one web card with the app name as title, a remote thumbnail and a fixed
        // description, then shares it to the platform chosen by shareType. A shareType other than
        // the three ShareWindow constants matches no branch and shares nothing.
        var web=
            UMWeb("https://a.app.qq.com/o/simple.jsp?pkgname=com.dravotor.smarteducation")
        web.title = getString(R.string.app_name)//标题
        web.setThumb(UMImage(mContext, "https://assets.example/applogo/ic_launcher.png"))  //缩略图
        web.description = "这里汇聚了优质的资源及应用，真正实现了教育信息一站式、教务教学精细化、学习空间网络化、家校沟通互通化的教育信息化服务环境"//描述

        // TYPE_PYQ checks that WEIXIN is installed but shares to WEIXIN_CIRCLE. In every branch
        // mContext is cast to MainActivity, so any other host activity throws ClassCastException
        // here.
        if (shareType == ShareWindow.TYPE_PYQ) {
            if (shareApi!!.isInstall(mContext as MainActivity, SHARE_MEDIA.WEIXIN)) {
                ShareAction(mContext as MainActivity)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .setCallback(ShareCallback())
                    .share()
            } else {
                ToastUtils.show("没有安装该应用")
            }

        } else if (shareType == ShareWindow.TYPE_QQ) {
            if (shareApi!!.isInstall(mContext as MainActivity, SHARE_MEDIA.QQ)) {
                ShareAction(mContext as MainActivity)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .withMedia(web)
                    .setCallback(ShareCallback())
                    .share()
            } else {
                ToastUtils.show("没有安装该应用")
            }


        } else if (shareType == ShareWindow.TYPE_WX) {
            if (shareApi!!.isInstall(mContext as MainActivity, SHARE_MEDIA.WEIXIN)) {
                ShareAction(mContext as MainActivity)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .setCallback(ShareCallback())
                    .share()
            } else {
                ToastUtils.show("没有安装该应用")
            }

        }
    }

    /**
     * Only PERFECT "0" shows ll_info. Within it, LICENSE 1, 3 or 5 shows tv_complete_info and
     * hides tv_license, and 2 does the reverse. Any other status, null included, leaves both
     * labels as they were. Example: perfect "0" with license "2" shows ll_info and tv_license.
     */
    private fun updateInfoVisibility(perfect: String, licenseStatus: String?) {
        if (perfect == "0") {
            requireView().findViewById<LinearLayout>(R.id.ll_info).makeVisible()
            if (licenseStatus == "1" || licenseStatus == "3" || licenseStatus == "5")
            {
                //显示完善信息
                requireView().findViewById<TextView>(R.id.tv_complete_info).makeVisible()
                requireView().findViewById<TextView>(R.id.tv_license).makeGone()
            } else if (licenseStatus == "2") {
                // 隐藏完善信息 显示信息认证中
                requireView().findViewById<TextView>(R.id.tv_complete_info).makeGone()
                requireView().findViewById<TextView>(R.id.tv_license).makeVisible()
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_info).makeGone()
        }
    }
    /**
     * While the fragment is hidden, a refresh from initData or a login event shows no dialog.
     */
    private fun showCompleteInfoDialogIfHidden()
    {
        if (isHidden)
            return
        showCompleteInfoDialog()
    }
    /**
     * 显示完善信息弹框
     */
    private fun showCompleteInfoDialog() {
        // Dismissing first closes a popup that is still on screen before show() runs again, so
        // only one dialog appears; the instance is built once and then reused.
        popup?.dismiss()
        if (popup == null) {
            // Built on first use: confirm calls jumpToCompleteInfo, and cancel runs the empty
            // CancelCallback.
            popup = com.lxj.xpopup.XPopup.Builder(context)
                .asConfirm(
                    "基础信息获取失败",
                    "该应用需获取您的基础信息,完善信息后继续使用",
                    "稍后在说",
                    "去完善",
                    object :
                        com.lxj.xpopup.interfaces.OnConfirmListener {
                        override fun onConfirm() {
                            jumpToCompleteInfo()
                        }

                    },
                    CancelCallback, false, R.layout._xpopup_center_confirm_popup
                )
        }
        popup?.show()
    }

    /**
     * A null or empty list shows a toast and opens nothing; otherwise the list goes to
     * SwitchUserActivity as the "idList" extra. Both paths close the loading dialog opened by the
     * switch entry.
     */
    override fun showUserRoles(list: List<UserRole>?) {
        dismissLoadingDialog()
        if (list.isNullOrEmpty()) {
            ToastUtils.show("当前账户不支持角色切换")
            return
        }
        AnkoInternals.internalStartActivity(
            requireActivity(),
            SwitchUserActivity::class.java,
            arrayOf("idList" to list)
        )
    }

    override fun onRoleError(msg: String?) {
        dismissLoadingDialog()
        // On failure it opens SwitchUserActivity anyway, with a one-item list built from the
        // stored ROLE_ID and "true" as the first field, so the current role is the only entry; msg
        // is not used.
        val roles=ArrayList<UserRole>()
        // A non-numeric ROLE_ID makes toInt throw NumberFormatException here.
        val roleId = preferencesUtil.getString(ROLE_ID).toInt()
        roles.add(UserRole("true",roleId,""))
        AnkoInternals.internalStartActivity(
            requireActivity(),
            SwitchUserActivity::class.java,
            arrayOf("idList" to roles)
        )
    }

    /**
     * Returns the MinePresenterFactory object, so every call hands back the same factory instance.
     */
    override fun getPresenterFactory(): PresenterFactory<UserRolePresenter> =
        MinePresenterFactory

    override fun initData() {
        super.initData()
        // shareApi has to exist before any share tap reaches shareWeb. refreshUserInfo then fills
        // the header and may open the complete-info popup.
        shareApi = UMShareAPI.get(mContext)
        refreshUserInfo()
    }

    override fun reloadData() {

    }
    /**
     * check 仅仅用于控制弹框
     */
    private fun refreshUserInfo(checkCompleteInfo: Boolean=true) {
        // When logged in, it hides ll_unLogin, shows cl_Login, and fills the portrait, name, role
        // and info state. When logged out it only swaps the two layouts, so the hidden views keep
        // their old values. Both callers in this class use the default checkCompleteInfo of true.
        if (isUserLogin()) {
            requireView().findViewById<LinearLayout>(R.id.ll_unLogin).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.cl_Login).visibility = View.VISIBLE
            // Glide ties the load to this fragment's lifecycle and shows ic_pic_defalut while the
            // stored PORTRAIT loads.
            Glide.with(this).load(
                preferencesUtil.getString(PORTRAIT)
            )
                .placeholder(R.drawable.ic_pic_defalut)
                .into(requireView().findViewById<CircleImageView>(R.id.iv_portrait))
            requireView().findViewById<TextView>(R.id.tv_name).text =
                preferencesUtil.getString(
                    NAME
                )
            // "1" to "4" map to labels. Any other value gives "", and that empty label then goes
            // through StringUtils.isEmpty for the tv_job visibility.
            val role =
                when (preferencesUtil.getString(ROLE_ID)) {
                    "1" -> "教师"
                    "2" -> "家长"
                    "3" -> "学生"

                    "4" -> "管理员"
                    else -> ""
                }
            if (StringUtils.isEmpty(role)) {
                requireView().findViewById<TextView>(R.id.tv_job).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_job).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_job).text = role
            }

            val perfect = preferencesUtil.getString(PERFECT)
            val licenseStatus = preferencesUtil.getString(LICENSE)
            updateInfoVisibility(perfect, licenseStatus)

            LogUtils.e("perfect=$perfect,licenseStatus=$licenseStatus")
            // The popup uses the same condition that shows tv_complete_info in
            // updateInfoVisibility, plus the checkCompleteInfo flag. Example: perfect "0" with
            // license "2" shows the review label and no popup.
            if (perfect == "0" && (licenseStatus == "1" || licenseStatus == "3" || licenseStatus == "5" ) && checkCompleteInfo) {
                showCompleteInfoDialogIfHidden()
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_unLogin).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.cl_Login).visibility = View.GONE
        }

    }

    override fun getLayoutRes(): Int = R.layout.fragment_mine

    /**
     * Every handler is attached through requireView, so this needs the fragment's view to exist.
     * Only the record, collect, role-switch and info entries check isUserLogin and send guests to
     * LoginActivity; the other entries open their screen for anyone.
     */
    override fun initListener() {
        super.initListener()

        requireView().findViewById<ImageView>(R.id.iv_msg).onClick {
            AnkoInternals.internalStartActivity(requireActivity(), MessageActivity::class.java, arrayOf())
        }

        //学习记录
        requireView().findViewById<LinearLayout>(R.id.ll_record).onClick {
            if (isUserLogin()) {
                AnkoInternals.internalStartActivity(requireActivity(), StudyRecordActivity::class.java, arrayOf())
            } else {
                AnkoInternals.internalStartActivity(requireActivity(), LoginActivity::class.java, arrayOf())
            }
        }
        //我的收藏
        requireView().findViewById<LinearLayout>(R.id.ll_collect).onClick {
            if (isUserLogin()) {
                AnkoInternals.internalStartActivity(requireActivity(), MyCollectActivity::class.java, arrayOf())
            } else {
                AnkoInternals.internalStartActivity(requireActivity(), LoginActivity::class.java, arrayOf())
            }
        }
        //我的活动
        requireView().findViewById<LinearLayout>(R.id.ll_activity).onClick {
            // The activity, score and file entries all open EmptyActivity and differ only in the
            // "title" extra.
            AnkoInternals.internalStartActivity(
                requireActivity(),
                EmptyActivity::class.java,
                arrayOf("title" to "活动")
            )
        }
        //我的积分
        requireView().findViewById<LinearLayout>(R.id.ll_score).onClick {
            AnkoInternals.internalStartActivity(
                requireActivity(),
                EmptyActivity::class.java,
                arrayOf("title" to "积分")
            )
        }
        //角色切换
        requireView().findViewById<MineQuickEntrance>(R.id.switch_entrance).onClick {
            if (isUserLogin()) {
                showLoadingDialog()
                // The loading dialog stays up until showUserRoles or onRoleError dismisses it.
                mPresenter.loadUserRoles(preferencesUtil.getString(ACCESS_TOKEN))
            } else {
                AnkoInternals.internalStartActivity(requireActivity(), LoginActivity::class.java, arrayOf())
            }
        }
        //电子档案
        requireView().findViewById<MineQuickEntrance>(R.id.file_entrance).onClick {
            AnkoInternals.internalStartActivity(
                requireActivity(),
                EmptyActivity::class.java,
                arrayOf("title" to "电子档案")
            )
        }
        //帮助
        requireView().findViewById<MineQuickEntrance>(R.id.help_entrance).onClick {
            AnkoInternals.internalStartActivity(
                requireActivity(),
                HelpActivity::class.java,
                arrayOf()
            )
        }
        //分享应用
        requireView().findViewById<MineQuickEntrance>(R.id.download_entrance).onClick {
            // Gravity is set and the window shown before the listener is attached, and each tap
            // creates a new listener object for the same window.
            getShareWindow()
                .apply {
                    setPopupGravity(Gravity.BOTTOM)
                    showPopupWindow()
                }
            getShareWindow().setOnShareClickListener(object : ShareWindow.OnShareClickListener {
                override fun onShareClick(type: Int) {
                    // type is the id of the tapped view, mapped here to a ShareWindow share
                    // constant. Any other id shares nothing, but the window is still dismissed
                    // below.
                    when (type) {
                        R.id.tv_pyq -> shareWeb(ShareWindow.TYPE_PYQ)
                        R.id.tv_wx -> shareWeb(ShareWindow.TYPE_WX)
                        R.id.tv_qq -> shareWeb(ShareWindow.TYPE_QQ)
                    }
                    getShareWindow().dismiss()
                }

            })
        }

        //点击登录
        requireView().findViewById<TextView>(R.id.tv_login).onClick {
            AnkoInternals.internalStartActivity(requireActivity(), LoginActivity::class.java, arrayOf())
        }
        //设置
        requireView().findViewById<LinearLayout>(R.id.ll_setting).onClick {
            // ll_setting and iv_setting both open SettingActivity.
            AnkoInternals.internalStartActivity(requireActivity(), SettingActivity::class.java, arrayOf())
        }
        //信息修改
        requireView().findViewById<MineQuickEntrance>(R.id.info_entrance).onClick {
            if (isUserLogin()) {
                AnkoInternals.internalStartActivity(requireActivity(), PersonInfoActivity::class.java, arrayOf())
            } else {
                AnkoInternals.internalStartActivity(requireActivity(), LoginActivity::class.java, arrayOf())
            }
        }
        //设置
        requireView().findViewById<ImageView>(R.id.iv_setting).onClick {
            AnkoInternals.internalStartActivity(requireActivity(), SettingActivity::class.java, arrayOf())
        }
        //完善信息
        requireView().findViewById<TextView>(R.id.tv_complete_info).onClick {
            jumpToCompleteInfo()
        }
        //审核状态
        requireView().findViewById<TextView>(R.id.tv_license).onClick {
            showCenter("组织机构信息认证中…\n可联系管理员处理")
        }

    }

    /**
     * If StringUtils.isEmpty rejects the stored role id, it shows "未知角色" and stops. Otherwise the id goes as an
     * Int "type" extra, and a non-numeric value throws.
     */
    private fun jumpToCompleteInfo() {
        //跳转完善信息
        var currentRoleId = preferencesUtil.getString(ROLE_ID)
        if (StringUtils.isEmpty(currentRoleId)) {
            showCenter("未知角色")
            return
        }
        AnkoInternals.internalStartActivity(
            requireActivity(),
            CompleteInfoActivity::class.java,
            arrayOf("type" to currentRoleId.toInt())
        )
    }

    private fun getShareWindow(): ShareWindow {
        return shareWindowLazy.value
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result goes to the share library as well as the base class. This uses a
        // fresh UMShareAPI.get call rather than shareApi.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs for each LoginStateEvent while the fragment is registered, and the event's contents are
     * not read. With EventBus's default thread mode it runs on the posting thread.
     */
    @Subscribe
    fun onLoginStateChanged(loginEvent: LoginStateEvent) {
        refreshUserInfo()
    }

    override fun onStart() {
        super.onStart()
        // The guard keeps repeated onStart calls from registering twice. Unregistering happens
        // in onDestroyView or onDestroy, so events still arrive while the fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this)) //注册EventBus
        {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        // Events need the views, so the registration made in onStart ends with them.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The registration check makes this unregister do nothing when onDestroyView has already
        // removed the subscriber.
        shareApi?.release()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
