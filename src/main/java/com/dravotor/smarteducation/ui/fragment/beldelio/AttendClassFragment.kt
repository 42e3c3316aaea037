/*
 * Lists a user's attended class records for one year in a pull-to-refresh, load-more list, and
 * plays a class's recording when a logged-in user taps it. Requests go through
 * StudyRecordPresenter, built by the nested factory, with the stored user id and token plus
 * selectYear, pageIndex and pageSize. Results come back through the StudyRecordView callbacks.
 * pageIndex is the shared paging state: refresh, a year pick and a login change reset it to 1, and
 * each result or failure advances it by whatever finishLoadData returns.
 */
package com.dravotor.smarteducation.ui.fragment.beldelio

import androidx.recyclerview.widget.LinearLayoutManager

import app.beldelio.presenter.StudyRecordPresenter
import f.j.a.c.beldelio.StudyRecordView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.beldelio.ClassAttendAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.event.LoginStateEvent
import com.dravotor.smarteducation.model.response.beldelio.ClassAddress
import com.dravotor.smarteducation.model.response.beldelio.PageData
import com.dravotor.smarteducation.model.response.beldelio.StudyRecord
import com.dravotor.smarteducation.ui.activity.login.LoginActivity
import com.dravotor.smarteducation.util.playClassVideo
import com.teldetia.base.fragment.BaseMvpFragment
import com.teldetia.base.presenter.PresenterFactory

import kotlinx.android.synthetic.main.fragment_attend_class.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

import java.text.SimpleDateFormat
import java.util.Calendar

class AttendClassFragment : BaseMvpFragment<StudyRecordPresenter, StudyRecordView>(), StudyRecordView {

    /**
     * This list starts empty; later pages replace or extend the rows through the adapter's setList
     * and addData.
     */
    private lateinit var classList: MutableList<PageData>
    lateinit var classAdapter: ClassAttendAdapter
    /**
     * This four-digit year goes with every request. It defaults to the current calendar year in
     * initData and changes only through the picker.
     */
    private lateinit var selectYear: String
    private var pageIndex = 1
    private val pageSize = 10

    /**
     * The picker is built on first show. A picked date keeps only its year, formatted with the
     * yyyy pattern, and the list reloads from page 1 so the other year's rows are replaced rather
     * than appended.
     */
    private val timePickerView by lazy {
        TimePickerBuilder(mContext, OnTimeSelectListener { date, _ ->
            val simple = SimpleDateFormat("yyyy")
            selectYear = simple.format(date)
            pageIndex = 1
            requestClasses()
        }).apply {
            // Only the first flag is true, so the picker shows just the year column.
            setType(booleanArrayOf(true, false, false, false, false, false))
            isDialog(true)
        }.build()
    }

    override fun getPresenterFactory(): PresenterFactory<StudyRecordPresenter> {
        return ClassPresenterFactory
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_attend_class
    }

    override fun initData() {
        super.initData()
        setLoadSir(refreshLayout)
        rv_class_attend.layoutManager = LinearLayoutManager(context)
        classList = mutableListOf()
        classAdapter = ClassAttendAdapter(classList)
        rv_class_attend.adapter = classAdapter

        // selectYear must be set before the first requestClasses call, because that lateinit
        // property is read there.
        selectYear = Calendar.getInstance().get(Calendar.YEAR).toString()
        requestClasses()
    }

    override fun initListener() {
        super.initListener()
        refreshLayout.setOnRefreshListener {
            pageIndex = 1
            requestClasses()
        }
        // Load-more leaves pageIndex as the last result advanced it, so this fetches the following
        // page.
        refreshLayout.setOnLoadMoreListener {
            requestClasses()
        }

        tv_filter.onClick {
            timePickerView.show()
        }

        // A tap needs a login. With one, it shows a loading dialog and asks the presenter for the
        // room's play address; showRecordAddress or onRecordMessage answers and closes the dialog.
        // Without a login, the tap opens the login screen.
        classAdapter.setOnItemClickListener { _, _, position ->
            if (isUserLogin()) {
                showLoadingDialog(true)
                val playData = classAdapter.data[position]
                mPresenter.fetchClassAddress(
                    preferencesUtil.getString(USER_ID),
                    preferencesUtil.getString(ACCESS_TOKEN),
                    playData.roomId
                )
            } else {
                startActivity<LoginActivity>()
            }
        }
    }

    /**
     * Registration happens in onStart but removal only here, so the subscription stays active
     * while the fragment is stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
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

    /**
     * Closes the year picker if it is open when the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        if (timePickerView != null && timePickerView.isShowing) {
            timePickerView.dismiss()
        }
    }

    /**
     * Missing user id or token values fall back to empty strings, so the request is still sent
     * when logged out.
     */
    private fun requestClasses() {
        mPresenter.fetchStudyRecord(
            preferencesUtil.getString(USER_ID, ""),
            preferencesUtil.getString(ACCESS_TOKEN, ""),
            selectYear,
            pageIndex,
            pageSize
        )
    }

    override fun onStudyRecordError(message: String?) {
        showFailMsg(message ?: "")
    }

    override fun showStudyRecord(record: StudyRecord?) {
        val result = record?.pageData
        // A null or empty page shows the no-data state only on the first request; on later pages
        // the rows already shown stay.
        if (result == null || result.isEmpty()) {
            if (pageIndex == 1) {
                showNoData()
            }
            pageIndex += finishLoadData(refreshLayout)
        } else {
            // Page 1 replaces the rows, for example after a refresh or a year change. Later pages
            // append, so with pageSize 10 the second page adds its rows after the first ten.
            if (pageIndex == 1) {
                classAdapter.setList(result)
            } else {
                classAdapter.addData(result)
            }

            //加载完成计算当前加载的页码
            pageIndex += finishLoadData(refreshLayout, result.size, pageSize)
        }
    }

    override fun onRecordMessage(message: String?) {
        dismissLoadingDialog()
        ToastUtils.show(message)
    }

    override fun showRecordAddress(address: ClassAddress?) {
        dismissLoadingDialog()
        playClassVideo(mContext, address)
    }

    /**
     * Any login state change reloads from page 1, because every request carries the stored user id
     * and token.
     */
    @Subscribe
    fun onStateChanged(state: LoginStateEvent) {
        pageIndex = 1
        requestClasses()
    }

    override fun reloadData() {
        requestClasses()
    }

    /**
     * finishLoadData runs before the check, so the page-level failure state appears only when
     * pageIndex is still 1 afterwards; otherwise the message goes to the base handler.
     */
    override fun showFailMsg(message: String) {
        pageIndex += finishLoadData(refreshLayout)
        if (pageIndex == 1) {
            showFailMsg()
        } else {
            super.showFailMsg(message)
        }
    }

    /**
     * This stateless factory returns a new presenter on each create call.
     */
    object ClassPresenterFactory : PresenterFactory<StudyRecordPresenter> {
        override fun create(): StudyRecordPresenter {
            return StudyRecordPresenter()
        }
    }
}
