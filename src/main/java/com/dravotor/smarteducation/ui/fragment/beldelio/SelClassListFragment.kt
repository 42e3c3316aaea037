/*
 * Shows one course's class sessions in a two-column grid and lets the user open a session group or
 * play a single class. initData builds ClassSelectAdapter and starts a load through
 * CourseDetailPresenter. The presenter answers through the SubjectCourseView callbacks:
 * showSubjectCourse fills the list with an optional "upcoming live" header plus header-and-item
 * rows, and showCourseAddress plays a class. Pull-to-refresh and UpdateGrade events run the same
 * load again, and EventBus registration spans onStart to onDestroy. courseCode is lateinit, so
 * managerArguments must run before initData uses it.
 */
package com.dravotor.smarteducation.ui.fragment.beldelio

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.beldelio.ClassSelectAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.PERFECT
import com.dravotor.smarteducation.base.S_GRADE_ID
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.SectionModel
import com.dravotor.smarteducation.model.event.LoginStateEvent
import com.dravotor.smarteducation.model.event.UpdateGrade
import com.dravotor.smarteducation.model.response.beldelio.ClassAddress
import com.dravotor.smarteducation.model.response.beldelio.SubjectCourse
import com.dravotor.smarteducation.ui.activity.beldelio.SelectClassListActivity
import com.dravotor.smarteducation.ui.activity.login.LoginActivity
import com.dravotor.smarteducation.util.checkNetwork
import com.dravotor.smarteducation.util.handleLicenseUser
import com.dravotor.smarteducation.util.playClassVideo
import com.teldetia.base.fragment.BaseMvpFragment
import com.teldetia.base.presenter.PresenterFactory
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import f.j.a.c.beldelio.SubjectCourseView
import app.beldelio.presenter.CourseDetailPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class SelClassListFragment : BaseMvpFragment<CourseDetailPresenter, SubjectCourseView>(), SubjectCourseView {

    override fun getPresenterFactory(): PresenterFactory<CourseDetailPresenter> {
        return PresenterFactory { CourseDetailPresenter() }
    }

    /**
     * This stays null until initData creates it; showSubjectCourse and the click handler use it
     * with !!, so both rely on initData having run.
     */
    private var adapter: ClassSelectAdapter? = null
    /**
     * This is the list handed to the adapter at construction; the click handler reads isHeader and
     * any from it by position.
     */
    private lateinit var classList: MutableList<SectionModel>

    /**
     * managerArguments sets this; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var courseCode: String

    companion object {
        val EXTRA_COURSE_CODE = "courseCode"
    }

    private fun loadClassList() {
        // Only the exact string "1" under PERFECT takes the credentialed branch; any other value
        // goes to the else branch. Both branches pass "1" as the grade default.
        if (("1" == (preferencesUtil.getString(PERFECT)))) {
            mPresenter.fetchCourseDetail(
                preferencesUtil.getString(USER_ID),
                preferencesUtil.getString(ACCESS_TOKEN),
                preferencesUtil.getString(S_GRADE_ID, "1"),
                courseCode
            )
        } else {
            // Profile not completed: request without user credentials
            mPresenter.fetchCourseDetail(
                preferencesUtil.getString(""),
                preferencesUtil.getString(""),
                preferencesUtil.getString(S_GRADE_ID, "1"),
                courseCode
            )
        }
    }

    // The flag is not used; every load runs the same request
    private fun loadData(isRefresh: Boolean = false) {
        loadClassList()
    }

    /**
     * A null result changes nothing. Any existing header is removed first so that repeated loads
     * do not stack headers.
     */
    override fun showSubjectCourse(subjectCourse: SubjectCourse?) {
        if (null != subjectCourse) {
            if (adapter!!.hasHeaderLayout()) {
                adapter?.removeAllHeaderView()
            }
            if (subjectCourse.comming != null) {
                val comming = subjectCourse.comming!!
                val list = comming.list
                // The header appears only when the upcoming list has entries; it shows their count
                // and the first entry's subject and start date.
                if (!list.isNullOrEmpty()) {
                    val headview =
                        LayoutInflater.from(getContext()).inflate(R.layout.head_view, null)
                    val tvNum = headview.findViewById<TextView>(R.id.tv_num)
                    tvNum.text = "${list.size}场直播即将开始"
                    val tvContent = headview.findViewById<TextView>(R.id.tv_content)
                    val tvTime = headview.findViewById<TextView>(R.id.tv_time)
                    tvContent.text = list[0].subject
                    tvTime.text = "开始时间:" + list[0].startDate

                    // A tap always opens the list with roomStatusCode "0", whatever the entries
                    // hold.
                    headview.onClick {
                        startActivity<SelectClassListActivity>(
                            "roomStatusCode" to "0",
                            "courseCode" to courseCode
                        )

                    }
                    adapter?.setHeaderView(headview)
                }

            }

            // Each non-empty group adds one header row carrying its roomStatusCode, then one row
            // per entry. For example, 2 in-progress and 3 history entries give 7 rows: header, 2,
            // header, 3.
            var mDatas = ArrayList<SectionModel>()
            val running = subjectCourse.process
            val historyCode = subjectCourse.history
            // A null process or null list throws here instead of being skipped.
            if (running!!.list!!.isNotEmpty()) {
                mDatas.add(SectionModel(running.roomStatusCode.toString()))
                mDatas.addAll(running.list!!.map {
                    SectionModel(it)
                })
            }
            if (historyCode!!.list!!.isNotEmpty()) {

                mDatas.add(SectionModel(historyCode.roomStatusCode.toString()))
                mDatas.addAll(historyCode.list!!.map {
                    SectionModel(it)
                })
            }
            // The empty state shows only when there are no rows and no upcoming header. With a
            // header but no rows, setList receives an empty list and only the header remains.
            if (mDatas.isNullOrEmpty() && !adapter!!.hasHeaderLayout()) {
                showNoData()
                return
            }
            adapter!!.setList(mDatas)
        }
    }

    override fun onCourseError(message: String?) {
        dismissLoadingDialog()
        ToastUtils.show(message)
    }

    /**
     * This closes the loading dialog that the item click opened before it requested the address.
     */
    override fun showCourseAddress(classAddress: ClassAddress) {
        dismissLoadingDialog()
        playClassVideo(mContext, classAddress)
    }

    override fun initData() {
        super.initData()
        setLoadSir(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        classList = ArrayList<SectionModel>()
        requireView().findViewById<RecyclerView>(R.id.rv_class_select).layoutManager= GridLayoutManager(getContext(), 2)
        adapter = ClassSelectAdapter(classList, courseCode)
        requireView().findViewById<RecyclerView>(R.id.rv_class_select).adapter=adapter
       loadData()
    }

    override fun initListener() {
        super.initListener()
        // Header rows open the full list for that status. Item rows check login first, then the
        // network, and only then pass the request through handleLicenseUser.
        adapter?.setOnItemClickListener { adapter_str, view, position ->
            if (classList.get(position).isHeader) {
                startActivity<SelectClassListActivity>(
                    "roomStatusCode" to classList.get(position).any.toString(),
                    "courseCode" to courseCode
                )

            } else {

                if (isUserLogin()) {
                    if (!checkNetwork(mContext)) {
                        ToastUtils.show("请检查您的网络设置")
                    } else {
                        handleLicenseUser(Runnable {
                            showLoadingDialog(true)
                            // The row's payload is cast to ListBean, which throws if the row holds
                            // anything else; a null roomId also throws.
                            val content = adapter!!.data.get(position).any as SubjectCourse.ListBean
                            mPresenter.fetchClassAddress(
                                preferencesUtil.getString(USER_ID),
                                preferencesUtil.getString(ACCESS_TOKEN),
                                content.roomId!!
                            )
                        })
                    }

                } else {
                    startActivity<LoginActivity>()
                }
            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            reloadData()
            // finishRefresh runs right after reloadData returns, without waiting for the presenter
            // callback.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
    }

    override fun managerArguments() {
        // A missing argument becomes the string "null", because toString on a null String? returns
        // "null".
        courseCode = requireArguments().getString(EXTRA_COURSE_CODE).toString()
    }


    override fun onDestroy() {
        super.onDestroy()
        // The guard skips unregistering when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onLoginStateChanged(loginEvent: LoginStateEvent) {
    }

    @Subscribe
    fun onGradeUpdate(grade: UpdateGrade) {
        // The loading view is shown before the grade-driven reload, so the old list is not left in
        // view.
        showLoadingView()
        reloadData()
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts through onStop until onDestroy. The check prevents a second register
        // on each restart, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun getLayoutRes(): Int {
        // This layout must contain the refreshLayout and rv_class_select views that initData and
        // initListener look up.
        return R.layout.activity_class_china
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun reloadData() {
        loadData(true)
    }
}
