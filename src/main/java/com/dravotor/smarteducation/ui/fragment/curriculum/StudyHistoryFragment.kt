/*
 * Shows a paged list of the study history for the space named by the hosting activity's "spaceId"
 * extra. initData binds an adapter over courseList and requests the first page. Pull-to-refresh
 * resets pageIndex to firstPage, while load-more asks for the current pageIndex. showStudyHistory
 * replaces the list on the first page and appends otherwise, then advances pageIndex by what
 * finishLoadData returns. Tapping a row opens CurriculumDetailActivity with the spaceId and the
 * row's courseId.
 */
package com.dravotor.smarteducation.ui.fragment.curriculum

import androidx.recyclerview.widget.LinearLayoutManager
import f.j.a.c.curriculum.StudyHistoryView
import app.curriculum.presenter.StudyHistoryPresenter
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.curriculum.StudyHistoryDataAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.model.response.curriculum.StudyHistoryData
import com.dravotor.smarteducation.ui.activity.curriculum.CurriculumDetailActivity
import com.teldetia.base.fragment.BaseMvpFragment
import com.teldetia.base.presenter.PresenterFactory
import com.blankj.utilcode.util.LogUtils
import kotlinx.android.synthetic.main.fragment_study_history.*
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 学习历史
 */

class StudyHistoryFragment :
    BaseMvpFragment<StudyHistoryPresenter, StudyHistoryView>(),
    StudyHistoryView {

    /**
     * Comparing pageIndex with firstPage decides between replacing and appending results, and
     * whether an empty result shows the empty state.
     */
    val firstPage = 1
    var pageIndex = firstPage
    var pageSize = 15
    private var spaceId = ""

    /**
     * Both are assigned in initData. initListener reads studyHistoryDataAdapter, so it depends on
     * initData having run first.
     */
    lateinit var courseList: MutableList<StudyHistoryData>
    lateinit var studyHistoryDataAdapter: StudyHistoryDataAdapter

    override fun getLayoutRes(): Int {
        return R.layout.fragment_study_history
    }

    override fun getPresenterFactory(): PresenterFactory<StudyHistoryPresenter> {
        return StudyHistoryPresenterFactory
    }

    object StudyHistoryPresenterFactory : PresenterFactory<StudyHistoryPresenter> {
        override fun create(): StudyHistoryPresenter {
            return StudyHistoryPresenter()
        }
    }

    override fun initData() {
        super.initData()
        setLoadSir(refreshLayout)
        courseList = mutableListOf()
        rv_study_history.layoutManager = LinearLayoutManager(context)
        studyHistoryDataAdapter = StudyHistoryDataAdapter(courseList)
        rv_study_history.adapter = studyHistoryDataAdapter

        spaceId = requireActivity().intent.getStringExtra("spaceId") ?: ""

        requestHistory()
    }

    override fun initListener() {
        super.initListener()
        // finishRefresh is called right after the request is sent, without waiting for its
        // response.
        refreshLayout.setOnRefreshListener {
            reloadData()
            refreshLayout.finishRefresh()
        }
        refreshLayout.setOnLoadMoreListener {
            requestHistory()
        }

        // The item is cast to StudyHistoryData. Its courseId and this fragment's spaceId go to the
        // detail screen as the "courseId" and "spaceId" extras.
        studyHistoryDataAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as StudyHistoryData
            AnkoInternals.internalStartActivity(
                requireActivity(),
                CurriculumDetailActivity::class.java,
                *arrayOf(
                    "spaceId" to getSpaceId(),
                    "courseId" to data.courseId
                )
            )
        }
    }

    override fun managerArguments() {
    }

    override fun reloadData() {
        pageIndex = firstPage
        requestHistory()
    }

    fun getSpaceId(): String {
        return spaceId
    }

    private fun requestHistory() {
        mPresenter.getStudyHistoryList(
            spaceId,
            pageIndex,
            pageSize,
            preferencesUtil.getString(ACCESS_TOKEN)
        )
    }

    /**
     * Example: on page 1 with 15 rows and pageSize 15, the list is replaced, then pageIndex grows
     * by finishLoadData(refreshLayout, 15, 15). An empty later page leaves the rows in place. A
     * null result changes nothing beyond the first-page empty state, so pageIndex stays put and
     * the next load-more asks for the same page.
     */
    override fun showStudyHistory(data: List<StudyHistoryData>?) {
        LogUtils.d(data)
        if (data != null) {
            if (data.isEmpty()) {
                if (pageIndex == firstPage) {
                    showNoData()
                }
                pageIndex += finishLoadData(refreshLayout)
            } else {
                if (pageIndex == firstPage) {
                    studyHistoryDataAdapter.setList(data)
                } else {
                    studyHistoryDataAdapter.addData(data)
                }
                pageIndex += finishLoadData(refreshLayout, data.size, pageSize)
            }
        } else {
            if (pageIndex == firstPage) {
                showNoData()
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
