/*
 * Shows the curriculum items of one space in a two-column grid with pull-to-refresh and load-more
 * paging. newInstance packs the space id and type id into arguments that managerArguments reads
 * back. initData builds the adapter and requests the first page, and initListener wires refresh,
 * load-more and item clicks. Every request goes through loadCourses with the current page. The
 * presenter answers through showCurriculumList, which replaces or appends rows and adds
 * finishLoadData's return value to page.
 */
package com.dravotor.smarteducation.ui.fragment.curriculum

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.curriculum.CourseDataAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.model.response.curriculum.CurriculumItem
import com.dravotor.smarteducation.ui.activity.curriculum.CurriculumDetailActivity
import com.dravotor.smarteducation.widget.SpaceItemDecoration
import com.teldetia.base.fragment.BaseMvpFragment
import com.teldetia.base.presenter.BasePresenter
import com.teldetia.base.presenter.PresenterFactory
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.curriculum.presenter.CurriculumListPresenter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import f.j.a.c.curriculum.CurriculumListView
import org.jetbrains.anko.startActivity

class CurriculumDataFragment : BaseMvpFragment<CurriculumListPresenter, CurriculumListView>(), CurriculumListView {
    private var spaceId = ""
    companion object CurriculumDataFragmentFactory {
        /**
         * These bundle keys must match the ones read in managerArguments; a typeId of -1 means no
         * type filter is sent.
         */
        fun newInstance(spaceId: String, type: String, typeId: Int): CurriculumDataFragment {
            val fragment = CurriculumDataFragment()
            val bundle = Bundle()
            bundle.putString("type_curriculum", type)
            bundle.putInt("type_curriculum_id", typeId)
            bundle.putString("type_space_id", spaceId)
            fragment.arguments = bundle
            return fragment
        }
    }
    private var curriculumTypeId = -1
    /**
     * Only page FIRST_PAGE replaces the adapter contents, and later pages append. A null list
     * leaves page unchanged and skips finishLoadData, while an empty list still calls it. Example:
     * a second page of 15 items is appended, and finishLoadData receives 15 as the result size and
     * 15 as PAGE_SIZE.
     */
    override fun showCurriculumList(curriculumList: List<CurriculumItem>?) {
        LogUtils.d(curriculumList)
        when {
            curriculumList == null -> {
                if (page == FIRST_PAGE) {
                    showNoData()
                }
            }
            curriculumList.isEmpty() -> {
                if (page == FIRST_PAGE) {
                    showNoData()
                }
                page += finishLoadData(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            }
            else -> {
                if (page == FIRST_PAGE) {
                    courseDataAdapter.setList(curriculumList)
                } else {
                    courseDataAdapter.addData(curriculumList)
                }
                page += finishLoadData(
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout),
                    curriculumList.size,
                    PAGE_SIZE
                )
            }
        }
    }
    override fun getPresenterFactory(): PresenterFactory<CurriculumListPresenter> {
        return CurriculumDataPresenterFactory.instance
    }
    override fun getLayoutRes(): Int {
        return R.layout.fragment_curriculum_data
    }
    class CurriculumDataPresenterFactory<T : BasePresenter<Any>> :
        PresenterFactory<CurriculumListPresenter> {
        override fun create(): CurriculumListPresenter {
            return CurriculumListPresenter()
        }
        companion object {
            val instance = CurriculumDataPresenterFactory<BasePresenter<Any>>()
        }
    }
    /**
     * courseDataAdapter is created here and initListener reads it, so initData must run first or
     * the lateinit access throws.
     */
    override fun initData() {
        super.initData()
        setLoadSir(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        courseList = mutableListOf()
        requireView().findViewById<RecyclerView>(R.id.rv_curriculum_data).layoutManager = GridLayoutManager(context, 2)
        courseDataAdapter = CourseDataAdapter(courseList)
        requireView().findViewById<RecyclerView>(R.id.rv_curriculum_data).adapter = courseDataAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_curriculum_data).addItemDecoration(
            SpaceItemDecoration(
                ConvertUtils.dp2px(16f)
            )
        )
        loadCourses()
    }
    override fun initListener() {
        super.initListener()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                // finishRefresh runs right after the request is issued, so the refresh header
                // closes before the new data arrives.
                reloadData()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishRefresh()
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener {
                // Load-more requests whatever value showCurriculumList left in page; page is not
                // incremented here.
                loadCourses()
            }
        courseDataAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CurriculumItem
            // Opens the detail screen with this fragment's space id and the tapped item's id.
            requireActivity().startActivity<CurriculumDetailActivity>(Pair("spaceId", spaceId), Pair("courseId", item.id))
        }
    }
    override fun managerArguments() {
        if (arguments != null) {
            requireArguments().getString("type_curriculum", "")
            // Without arguments, curriculumTypeId stays -1 and spaceId stays empty.
            curriculumTypeId = requireArguments().getInt("type_curriculum_id", -1)
            spaceId = requireArguments().getString("type_space_id", "")
        }
    }
    override fun reloadData() {
        // Resetting to the first page makes showCurriculumList replace the list rather than append
        // to it.
        page = FIRST_PAGE
        loadCourses()
    }
    private fun loadCourses() {
        // -1 means no type id is sent
        val curriculumTypeId: Long? =
            if (this.curriculumTypeId == -1) null else this.curriculumTypeId.toLong()
        val accessToken = preferencesUtil.getString(ACCESS_TOKEN)
        mPresenter.fetchCurriculumList(spaceId, page, PAGE_SIZE, accessToken,
            curriculumTypeId
        )
    }
    private lateinit var courseDataAdapter: CourseDataAdapter
    private lateinit var courseList: MutableList<CurriculumItem>
    /**
     * page starts at FIRST_PAGE, which is 1; PAGE_SIZE, which is 15, is both the request size and
     * the size passed to finishLoadData.
     */
    private val FIRST_PAGE = 1
    private var page = FIRST_PAGE
    private var PAGE_SIZE = 15
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
