/*
 * Runs a two-tab screen that swaps child fragments inside one container, fl_video, and keeps a
 * grade picker whose choice is stored in preferences under S_GRADE_ID and announced with an
 * UpdateGrade event. initData shows the stored grade and opens the select tab, and initListener
 * wires the buttons and the grade popup. switchTab is the one path that changes tabs: it hides
 * both children, restyles the buttons, then reuses, recovers by tag or creates the target child. A
 * LoginStateEvent received while visible reloads the grade label and returns to the select tab.
 */
package com.dravotor.smarteducation.ui.fragment.beldelio

import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.S_GRADE_ID
import com.dravotor.smarteducation.model.event.LoginStateEvent
import com.dravotor.smarteducation.model.event.UpdateGrade
import com.dravotor.smarteducation.ui.activity.MessageActivity
import com.dravotor.smarteducation.ui.activity.login.LoginActivity
import com.dravotor.smarteducation.util.handleLicenseUser
import com.dravotor.smarteducation.widget.SelectGradeWindow
import com.teldetia.base.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_beldelio.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class BeldeLioFragment : BaseFragment() {

    override fun getLayoutRes(): Int = R.layout.fragment_beldelio

    val selectTag = "select"
    val attendTag = "attend"

    /**
     * "-1" matches neither tag, so the first switchTab call from initData always runs.
     */
    var currentTag = "-1"

    /**
     * The child manager nests the tab fragments in this fragment, so it must first be read after
     * the fragment is attached.
     */
    val manager: FragmentManager by lazy {
        childFragmentManager
    }

    /**
     * Null until the tab is first opened or its fragment is found by tag.
     */
    private var selectFragment: SelectClassFragment? = null
    var attendFragment: AttendClassFragment? = null


    /** 隐藏所有Tab  */
    private fun hideAll() {
        selectFragment?.let { hideFragment(it) }
        attendFragment?.let { hideFragment(it) }
    }

    /** 隐藏某一个Fragment  */
    fun hideFragment(fragment: Fragment) {
        // Skipping already hidden fragments avoids committing empty transactions;
        // commitAllowingStateLoss still commits after state is saved, at the cost that the change
        // may be lost on restore.
        if (!fragment.isHidden) {
            val transaction = manager.beginTransaction()
            transaction.hide(fragment)
            transaction.commitAllowingStateLoss()
        }
    }

    /** 添加一个Fragment  */
    fun addFragment(containerId: Int, fragment: Fragment?, tag: String) {
        val transaction = manager.beginTransaction()
        // A null fragment still commits an empty transaction.
        if (fragment != null) {
            transaction.add(containerId, fragment, tag)
        }
        transaction.commitAllowingStateLoss()
    }

    /** 显示某一个Fragment  */
    fun showFragment(fragment: Fragment) {
        if (fragment.isHidden) {
            val transaction = manager.beginTransaction()
            transaction.show(fragment)
            transaction.commitAllowingStateLoss()
        }
    }

    override fun initData() {
        super.initData()
        // Grade "1" is used when nothing is stored yet.
        val grade: String = preferencesUtil.getString(S_GRADE_ID, "1")
        updateGradeLabel(grade)
        switchTab(selectTag)
    }

    override fun initListener() {
        super.initListener()
        btn_select.onClick {
            switchTab(selectTag)
        }
        btn_attend.onClick {
            // When not logged in, the login screen opens and currentTag stays unchanged.
            if (isUserLogin()) {
                switchTab(attendTag)
            } else {
                startActivity<LoginActivity>()
            }
        }
        iv_msg.onClick {
            startActivity<MessageActivity>()
        }
        tv_select.onClick {
            // A new window is built on every tap and stored in the lateinit field; its listener is
            // attached after it is shown.
            gradeWindow = SelectGradeWindow(mContext)
            gradeWindow.selectGrade(preferencesUtil.getString(S_GRADE_ID, "1"))
            gradeWindow.setPopupGravity(Gravity.CENTER)
                .showPopupWindow()
            gradeWindow.setOnGradeClickListener(object : SelectGradeWindow.OnGradeSelectListener {
                override fun onGradeClick(gradeId: String) {
                    // The grade is saved before UpdateGrade is posted, so a receiver reading
                    // S_GRADE_ID sees the new value.
                    preferencesUtil.setString(S_GRADE_ID, gradeId)
                    updateGradeLabel(gradeId)
                    gradeWindow.dismiss()
                    EventBus.getDefault().post(UpdateGrade())
                }
            })
        }
        iv_search.onClick {
            ToastUtils.show(getString(R.string.to_be_continued))
        }
    }

    lateinit var gradeWindow: SelectGradeWindow

    override fun onDestroy() {
        super.onDestroy()
        // Registration happens in onStart and is removed only here, so events still arrive between
        // onStop and onDestroy; the checks keep repeated onStart calls from registering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe
    fun onStateChanged(state: LoginStateEvent) {
        // Events arriving while this fragment is hidden or not added are ignored; otherwise
        // switchTab does nothing if the select tab is already current.
        if (isVisible) {
            val grade: String = preferencesUtil.getString(S_GRADE_ID, "1")
            updateGradeLabel(grade)
            EventBus.getDefault().post(UpdateGrade())
            switchTab(selectTag)
        }
    }

    private fun updateGradeLabel(id: String) {
        // Ids "1" to "12" map to labels; any other id, such as "13", returns early and leaves the
        // label text unchanged.
        val label = when (id) {
            "1" -> "一年级"
            "2" -> "二年级"
            "3" -> "三年级"
            "4" -> "四年级"
            "5" -> "五年级"
            "6" -> "六年级"
            "7" -> "七年级"
            "8" -> "八年级"
            "9" -> "九年级"
            "10" -> "高一"
            "11" -> "高二"
            "12" -> "高三"
            else -> return
        }
        tv_select.text = label
    }

    private fun switchTab(tag: String) {
        // Reselecting the current tab does nothing, so no transaction or restyle happens.
        if (tag == currentTag) {
            return
        }
        if (tag == selectTag) {
            hideAll()
            btn_select.isEnabled = false
            btn_attend.isEnabled = true
            btn_select.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            btn_attend.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
            tv_select.visibility = View.VISIBLE
            if (selectFragment == null) {
                // A fragment restored by the manager after recreation is found by its tag and
                // reused, so a second copy is not added.
                selectFragment = manager.findFragmentByTag(tag) as? SelectClassFragment
            }
            if (selectFragment == null) {
                selectFragment = SelectClassFragment()
                addFragment(R.id.fl_video, selectFragment, tag)
            } else {
                showFragment(selectFragment!!)
            }
            currentTag = tag
        } else if (tag == attendTag) {
            // The whole switch runs inside the Runnable handed to handleLicenseUser, so the tab
            // changes only if that Runnable is run.
            handleLicenseUser(Runnable {
                hideAll()
                btn_select.isEnabled = true
                btn_attend.isEnabled = false
                btn_attend.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                btn_select.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                tv_select.visibility = View.GONE
                if (attendFragment == null) {
                    attendFragment = manager.findFragmentByTag(tag) as? AttendClassFragment
                }
                if (attendFragment == null) {
                    attendFragment = AttendClassFragment()
                    addFragment(R.id.fl_video, attendFragment, tag)
                } else {
                    showFragment(attendFragment!!)
                }
                // currentTag changes only here, after the attend fragment is shown or added.
                currentTag = tag
            })
        }
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
