/*
 * Shows a tabbed pager of class subjects, one child list page per subject, and reloads it when the
 * grade or login state changes. loadSubjects picks the source. With a network it asks the
 * presenter, which answers through showClassSubjects. Without one it parses the cached subject
 * JSON itself. Both paths end in showSubjects, which rebuilds the child pages and rewires the
 * indicator and ViewPager. EventBus registration starts in onStart and ends in onDestroyView or
 * onDestroy.
 */
package com.dravotor.smarteducation.ui.fragment.beldelio

import android.os.Bundle
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.MyBaseApplication
import com.dravotor.smarteducation.base.PERFECT
import com.dravotor.smarteducation.base.S_GRADE_ID
import com.dravotor.smarteducation.base.SUBJECT_CACHE
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.event.LoginStateEvent
import com.dravotor.smarteducation.model.event.UpdateGrade
import com.dravotor.smarteducation.model.response.beldelio.ClassSubject
import com.dravotor.smarteducation.util.checkNetwork
import com.teldetia.base.fragment.BaseMvpFragment
import com.teldetia.base.preference.BasicDataPreferenceUtil
import com.teldetia.base.presenter.BasePresenter
import com.teldetia.base.presenter.PresenterFactory
import com.shizhefei.view.indicator.ScrollIndicatorView
import app.beldelio.presenter.SubjectListPresenter
import f.j.a.c.beldelio.ClassSubjectView
import f.j.a.pager.subject.SubjectFragmentAdapter
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip

class SelectClassFragment : BaseMvpFragment<SubjectListPresenter, ClassSubjectView>(), ClassSubjectView {    
    /**
     * Child pages in subject order, refilled by showSubjects and passed to the pager adapter
     * together with the subject list, so the two lists stay index-aligned.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Reads the cached text as a JSON array and maps each element to a ClassSubject with Gson.
     * Text that is not a JSON array makes parse or asJsonArray throw, and nothing here catches it.
     * An empty array yields an empty list, which the caller reports as no data.
     */
    private fun parseSubjects(cacheData: String): MutableList<ClassSubject> {
        val parser = JsonParser()
        val array = parser.parse(cacheData).asJsonArray
        val gson = Gson()
        val unidentifiedList =
            mutableListOf<ClassSubject>()
        for (item in array) {
            val upgradeData = gson.fromJson(item, ClassSubject::class.java)
            unidentifiedList.add(upgradeData)
        }
        return unidentifiedList
    }
    /**
     * refresh only reaches the presenter, and the offline cache path ignores it. Example: with no
     * network, a cached "[]" leads to showNoData, while no cached value at all leads to
     * showFailMsg.
     */
    private fun loadSubjects(refresh: Boolean = false) {
        if (checkNetwork(MyBaseApplication.context)) {
            // The stored user id and token are sent only when PERFECT is exactly "1"; otherwise
            // the request carries empty credentials and only the grade.
            if ("1" == preferencesUtil.getString(PERFECT)) {//完善信息后
                val userId = preferencesUtil.getString(USER_ID)
                val accessToken = preferencesUtil.getString(ACCESS_TOKEN)
                val grade = preferencesUtil.getString(S_GRADE_ID, "1") //默认一年级
                mPresenter.fetchSubjects(
                    userId,
                    accessToken,
                    grade,
                    refresh
                )
            } else {//未完善信息时选中的年级 或者 默认的年级
                val grade = preferencesUtil.getString(S_GRADE_ID, "1")
                mPresenter.fetchSubjects("", "", grade, refresh)
            }
        } else {
            val sub_cache =
                BasicDataPreferenceUtil.getInstance().getString(SUBJECT_CACHE)
            if (sub_cache != null && sub_cache.isNotEmpty()) {
                val subjects = parseSubjects(sub_cache)
                if (subjects.isNotEmpty()) {
                    // The load state is switched to success here because this path never goes
                    // through the presenter.
                    loadService.showSuccess()
                    showSubjects(subjects)
                } else {
                    showNoData()
                }
            } else {
                showFailMsg()
            }
        }
    }
    /**
     * Presenter callback for the network path; both a null and an empty list end in the no-data
     * state.
     */
    override fun showClassSubjects(subjects: List<ClassSubject>?) {
        if (subjects.isNullOrEmpty()) {
            showNoData()
        } else {
            showSubjects(subjects)
        }
    }
    override fun getPresenterFactory(): PresenterFactory<SubjectListPresenter> {
        return SelectClassPresenterFactory.instance
    }
    override fun getLayoutRes(): Int {
        return R.layout.fragment_select_class
    }
    /**
     * Shared singleton factory; each create call builds a new presenter.
     */
    class SelectClassPresenterFactory<T : BasePresenter<Any>> : PresenterFactory<SubjectListPresenter> {
        override fun create(): SubjectListPresenter {
            return SubjectListPresenter()
        }
        companion object {
            val instance = SelectClassPresenterFactory<BasePresenter<Any>>()
        }
    }
    override fun initData() {
        super.initData()
        setLoadSir(requireView().findViewById<LinearLayout>(R.id.ll_container))
        loadSubjects()
    }
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
    /**
     * A grade change reloads without the refresh flag, while onStateChanged passes true after a
     * login change.
     */
    @Subscribe
    fun onGradeUpdate(grade: UpdateGrade) {
        loadSubjects()
    }
    override fun onStart() {
        super.onStart()
        // Registration runs on every onStart but unregistering only happens in onDestroyView or onDestroy. The
        // isRegistered check keeps a return to the foreground from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
    @Subscribe
    fun onStateChanged(state: LoginStateEvent) {
        loadSubjects(true)
    }
    override fun managerArguments() {
    }
    override fun reloadData() {
        loadSubjects()
    }
    private fun showSubjects(subjects: List<ClassSubject>) {
        // Cleared first so that a reload replaces the previous pages instead of adding to them.
        fragments.clear()
        for (subject in subjects) {
            val fragment = SelClassListFragment()
            val bundle = Bundle()
            bundle.putString(SelClassListFragment.EXTRA_COURSE_CODE, subject.courseCode)
            fragment.arguments = bundle
            fragments.add(fragment)
        }
        // The bar under the selected tab uses the primary color and is 2.5 dp thick, converted to
        // pixels by dip.
        val colorBar =
            com.shizhefei.view.indicator.slidebar.TextWidthColorBar(
                context,
                requireView().findViewById<ScrollIndicatorView>(R.id.class_indicator),
                ContextCompat.getColor(mContext, R.color.colorPrimary),
                requireActivity().dip(2.5f)
            )
        requireView().findViewById<ScrollIndicatorView>(R.id.class_indicator).setScrollBar(colorBar)
        // Tab text shifts between primary for the selected tab and black for the others as the
        // pager scrolls.
        requireView().findViewById<ScrollIndicatorView>(R.id.class_indicator).setOnTransitionListener(
            OnTransitionTextListener().apply {
                setColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.colorPrimary
                    ), ContextCompat.getColor(mContext, R.color.colorBlack)
                )
            }
        )
        // Keeps two pages on each side of the current one alive, so neighbouring subject lists are
        // not rebuilt on every swipe.
        requireView().findViewById<ViewPager>(R.id.vp).setOffscreenPageLimit(2)
        val indicatorViewPager =
            IndicatorViewPager(requireView().findViewById<ScrollIndicatorView>(R.id.class_indicator),
                requireView().findViewById<ViewPager>(R.id.vp)
            )
        // A new adapter is built on each call on childFragmentManager, since the subject pages are
        // nested inside this fragment.
        indicatorViewPager.setAdapter(
            SubjectFragmentAdapter(
                childFragmentManager,
                context,
                subjects,
                fragments
            )
        )
        // Every rebuild returns to the first subject tab.
        requireView().findViewById<ScrollIndicatorView>(R.id.class_indicator).setCurrentItem(0, true)
    }
    /**
     * Unregisters before super, so grade or login events no longer call loadSubjects while the
     * view is being torn down.
     */
    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }
}
