/*
 * Shows a weekly class timetable for the signed-in user, driven by a chain of presenter callbacks.
 * initData checks the stored role and asks for the user record; showNewUser keeps the work duties
 * that carry a class id, binds the first one and requests the study year for today; showStudyYear
 * takes the first row's year and requests the timetable for currentClassId; showTimetable turns
 * the result into eleven period rows of seven day names. Every error callback and every empty
 * result dismisses the loading dialog and shows the no-data state. With more than one duty,
 * tapping the title opens a switcher that restarts the chain from the study-year request.
 */
package com.dravotor.smarteducation.ui.activity

import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravotor.smarteducation.R
import f.j.a.c.zone.ZoneOverviewView
import app.presenter.zone.SchoolPresenter
import com.dravotor.smarteducation.adapter.zone.TimetableAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.ORGANIZATION_ID
import com.dravotor.smarteducation.base.ROLE_ID
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.base.role_student
import com.dravotor.smarteducation.base.role_teacher
import com.dravotor.smarteducation.model.response.login.NewUserEntity
import com.dravotor.smarteducation.model.response.login.WorkDuty
import com.dravotor.smarteducation.model.response.zone.StudyYearEntity
import com.dravotor.smarteducation.model.response.zone.TimetableAdapterData
import com.dravotor.smarteducation.model.response.zone.TimetableEntity
import com.dravotor.smarteducation.widget.SwitchTimetableWindow
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory
import kotlinx.android.synthetic.main.activity_timetable.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import statusbar.util.StatusBarUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class TimetableActivity : BaseMvpActivity<SchoolPresenter, ZoneOverviewView>(), ZoneOverviewView {

    private val dataList by lazy { ArrayList<TimetableAdapterData>() }
    private val adapter by lazy { TimetableAdapter(dataList) }
    /**
     * Down-arrow icon, attached to the title only when there is more than one duty to switch
     * between.
     */
    private val drawableRight by lazy { ContextCompat.getDrawable(mContext, R.drawable.icon_timetable_down) }
    /**
     * Created once with an empty list; the current workDuties are handed to it each time it is
     * opened.
     */
    private val switchWindow by lazy { SwitchTimetableWindow(mContext, mutableListOf()) }

    /**
     * Set to true once more than one duty with a class id is found; the title click does nothing
     * while it is false.
     */
    private var multiDuty = false
    /**
     * Holds only duties whose ioClassId is non-empty; index 0 is the one bound first.
     */
    private val workDuties = mutableListOf<WorkDuty>()
    /**
     * Class id sent with the timetable request; it stays empty until bindDuty runs.
     */
    private var currentClassId = ""

    override fun getLayoutRes(): Int = R.layout.activity_timetable

    override fun getPresenterFactory(): PresenterFactory<SchoolPresenter> = TimetablePresenterFactory

    override fun onTimetableError() {
        dismissLoadingDialog()
        showNoData()
    }

    override fun initData() {
        super.initData()
        StatusBarUtil.setTranslucentStatus(this, true)
        setLoadSir(ll_container)
        rv_timetable.layoutManager = LinearLayoutManager(mContext)
        rv_timetable.adapter = adapter
        // This is a substring match on the stored role string, so any value containing the text of
        // either role constant passes; every other role gets the no-data state without any
        // request.
        if (preferencesUtil.getString(ROLE_ID).contains(role_teacher.toString()) || preferencesUtil.getString(
                ROLE_ID
            ).contains(role_student.toString())
        ) {
            mPresenter.loadNewUser(preferencesUtil.getString(USER_ID), preferencesUtil.getString(ACCESS_TOKEN))
        } else {
            showNoData()
        }
    }

    override fun showNewUser(entity: NewUserEntity?) {
        // A null entity and an empty data list both end in no-data; only the first element's
        // duties are read.
        if (entity?.data.isNullOrEmpty()) {
            showNoData()
        } else {
            val workDutys = entity?.data!![0].workDutys
            if (workDutys.isNullOrEmpty()) {
                showNoData()
            } else {
                // Duties without a class id are dropped because the timetable request needs one;
                // e.g. duties A(id "3"), B(id null), C(id "5") leave [A, C], set multiDuty and
                // bind A.
                workDutys.forEach { workDuty ->
                    if (!workDuty.ioClassId.isNullOrEmpty()) {
                        workDuties.add(workDuty)
                    }
                }
                if (workDuties.isNotEmpty()) {
                    if (workDuties.size > 1) {
                        multiDuty = true
                        // setCompoundDrawables draws nothing unless the drawable has bounds, so
                        // they are set to its minimum size first.
                        drawableRight!!.bounds = Rect(0, 0, drawableRight!!.minimumWidth, drawableRight!!.minimumHeight)
                        tv_title.setCompoundDrawables(null, null, drawableRight, null)
                    }
                    bindDuty(workDuties[0])
                    // Today's date goes with the request; the reply arrives in showStudyYear.
                    mPresenter.loadStudyYear(preferencesUtil.getString(ACCESS_TOKEN), getCurrentDate())
                } else {
                    tv_title.setCompoundDrawables(null, null, null, null)
                    showNoData()
                }
            }
        }
    }

    private fun bindDuty(duty: WorkDuty) {
        // Must be set before loadStudyYear, because showStudyYear reads currentClassId when it
        // builds the timetable request.
        currentClassId = duty.ioClassId
        // Grade name and class name are joined with no separator.
        tv_title.text = StringBuilder().also {
            it.append(duty.gradeName)
            it.append(duty.className)
        }
    }

    private fun getCurrentDate(): String {
        // The two paths differ in padding: for month 3, day 5 the formatter writes 03 and 05,
        // while the Calendar path writes 3 and 5.
        return if (Build.VERSION.SDK_INT >= 24) {
            val df = SimpleDateFormat("yyyy-MM-dd")
            df.format(Date())
        } else {
            val time = Calendar.getInstance()
            StringBuilder().also {
                it.append(time[Calendar.YEAR])
                it.append('-')
                // Calendar.MONTH is zero-based
                it.append(time[Calendar.MONTH] + 1)
                it.append('-')
                it.append(time[Calendar.DATE])
            }.toString()
        }
    }

    override fun showStudyYear(entity: StudyYearEntity?) {
        // Only the first row's year is used. With no rows, no timetable request is made and the
        // loading dialog is dismissed with the no-data state shown.
        if (!entity?.rows.isNullOrEmpty()) {
            val year = entity!!.rows[0].year
            mPresenter.loadTimetable(
                preferencesUtil.getString(ACCESS_TOKEN),
                preferencesUtil.getString(ORGANIZATION_ID),
                year, currentClassId,
                getCurrentDate()
            )
        } else {
            dismissLoadingDialog()
            showNoData()
        }
    }

    /**
     * Reply to loadTimetable; the dialog is dismissed whether or not the entity is null.
     */
    override fun showTimetable(entity: TimetableEntity?) {
        dismissLoadingDialog()
        bindTimetable(entity)
    }

    private fun bindTimetable(entity: TimetableEntity?) {
        if (entity == null) {
            showNoData()
        } else {
            // The table is emptied before the new rows go in, so a reload after switching duty
            // does not append a second set of eleven rows.
            adapter.setList(ArrayList())
            // Each list is one period row holding seven names in Monday-to-Sunday order; the digit
            // in the field names picks the period, from 1 to 11.
            val first = listOf(
                entity.monday1Name,
                entity.tuesday1Name,
                entity.wednesday1Name,
                entity.thursday1Name,
                entity.friday1Name,
                entity.saturday1Name,
                entity.sunday1Name
            )
            val second = listOf(
                entity.monday2Name,
                entity.tuesday2Name,
                entity.wednesday2Name,
                entity.thursday2Name,
                entity.friday2Name,
                entity.saturday2Name,
                entity.sunday2Name
            )
            val third = listOf(
                entity.monday3Name,
                entity.tuesday3Name,
                entity.wednesday3Name,
                entity.thursday3Name,
                entity.friday3Name,
                entity.saturday3Name,
                entity.sunday3Name
            )
            val fourth = listOf(
                entity.monday4Name,
                entity.tuesday4Name,
                entity.wednesday4Name,
                entity.thursday4Name,
                entity.friday4Name,
                entity.saturday4Name,
                entity.sunday4Name
            )
            val fifth = listOf(
                entity.monday5Name,
                entity.tuesday5Name,
                entity.wednesday5Name,
                entity.thursday5Name,
                entity.friday5Name,
                entity.saturday5Name,
                entity.sunday5Name
            )
            val sixth = listOf(
                entity.monday6Name,
                entity.tuesday6Name,
                entity.wednesday6Name,
                entity.thursday6Name,
                entity.friday6Name,
                entity.saturday6Name,
                entity.sunday6Name
            )
            val seventh = listOf(
                entity.monday7Name,
                entity.tuesday7Name,
                entity.wednesday7Name,
                entity.thursday7Name,
                entity.friday7Name,
                entity.saturday7Name,
                entity.sunday7Name
            )
            val eighth = listOf(
                entity.monday8Name,
                entity.tuesday8Name,
                entity.wednesday8Name,
                entity.thursday8Name,
                entity.friday8Name,
                entity.saturday8Name,
                entity.sunday8Name
            )
            val night = listOf(
                entity.monday9Name,
                entity.tuesday9Name,
                entity.wednesday9Name,
                entity.thursday9Name,
                entity.friday9Name,
                entity.saturday9Name,
                entity.sunday9Name
            )
            val ninth = listOf(
                entity.monday10Name,
                entity.tuesday10Name,
                entity.wednesday10Name,
                entity.thursday10Name,
                entity.friday10Name,
                entity.saturday10Name,
                entity.sunday10Name
            )
            val nightEx = listOf(
                entity.monday11Name,
                entity.tuesday11Name,
                entity.wednesday11Name,
                entity.thursday11Name,
                entity.friday11Name,
                entity.saturday11Name,
                entity.sunday11Name
            )
            // The number in each TimetableAdapterData matches the field suffix of its list; for
            // example, row 9 holds the nine-suffixed fields and row 11 the eleven-suffixed ones.
            adapter.addData(TimetableAdapterData(1, first))
            adapter.addData(TimetableAdapterData(2, second))
            adapter.addData(TimetableAdapterData(3, third))
            adapter.addData(TimetableAdapterData(4, fourth))
            adapter.addData(TimetableAdapterData(5, fifth))
            adapter.addData(TimetableAdapterData(6, sixth))
            adapter.addData(TimetableAdapterData(7, seventh))
            adapter.addData(TimetableAdapterData(8, eighth))
            adapter.addData(TimetableAdapterData(9, night))
            adapter.addData(TimetableAdapterData(10, ninth))
            adapter.addData(TimetableAdapterData(11, nightEx))
        }
    }

    /**
     * A failed study-year load ends the same way as a failed timetable load, with no retry.
     */
    override fun onStudyYearError() {
        dismissLoadingDialog()
        showNoData()
    }

    override fun reloadData() {

    }

    override fun initListener() {
        super.initListener()
        // The back icon closes the screen.
        iv_back.onClick { finish() }
        tv_title.onClick {
            // The switcher opens only when more than one duty was collected; it is anchored to the
            // title bar, bottom and centred horizontally.
            if (multiDuty) if (workDuties.size > 1) {
                switchWindow.run {
                    setPopupGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                    showPopupWindow(cl_title)
                    // The listener is set again on every open; choosing the duty whose class is
                    // already shown does nothing.
                    setWorkDuties(workDuties)
                    setOnWorkDutySelectListener(object : SwitchTimetableWindow.OnWorkDutySelectListener {
                        override fun onWorkDutySelect(clickWorkDuty: WorkDuty) {
                            if (clickWorkDuty.ioClassId != currentClassId) {
                                // Choosing a different class shows the loading dialog, rebinds the
                                // title and id, then reruns the study-year-to-timetable chain,
                                // whose result replaces the old rows.
                                showLoadingDialog()
                                currentClassId = clickWorkDuty.ioClassId
                                bindDuty(clickWorkDuty)
                                mPresenter.loadStudyYear(preferencesUtil.getString(ACCESS_TOKEN), getCurrentDate())
                            }
                        }
                    })
                }
            }
        }
    }
}
