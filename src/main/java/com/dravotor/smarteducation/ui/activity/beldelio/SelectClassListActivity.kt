/*
 * Lists the classes of one course in a two-column grid and opens a class's video when it is
 * tapped. initData reads the room status and course code from the intent, builds the adapter and
 * requests the first page. The presenter answers through showClassList, showFailMsg,
 * showClassAddress or onClassError. pageIndex is the shared paging state: a refresh resets it to
 * 1, and each response adds whatever finishLoadData returns to it. A tap by a logged-in user goes
 * through handleLicenseUser, fetches the room address and hands it to playClassVideo.
 */
package com.dravotor.smarteducation.ui.activity.beldelio

import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.toast.ToastUtils
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.beldelio.ClassListAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.PERFECT
import com.dravotor.smarteducation.base.S_GRADE_ID
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.response.beldelio.ClassAddress
import com.dravotor.smarteducation.model.response.beldelio.ClassList
import com.dravotor.smarteducation.model.response.beldelio.Result
import com.dravotor.smarteducation.ui.activity.login.LoginActivity
import com.dravotor.smarteducation.util.handleLicenseUser
import com.dravotor.smarteducation.util.playClassVideo
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory
import app.beldelio.presenter.BeldeLioPresenter
import f.j.a.c.beldelio.ClassDetailView
import kotlinx.android.synthetic.main.activity_select_class.*
import org.jetbrains.anko.startActivity

class SelectClassListActivity : BaseMvpActivity<BeldeLioPresenter, ClassDetailView>(),
    ClassDetailView {
    /**
     * 直播课堂直播间状态,取值范围{0,1,2} 0：直播预告; 1:直播开始; 2:直播结束
     */
    private lateinit var courseStatus:String
    /**
     * 课程代码
     */
    private lateinit var courseCode:String
    /**
     * The same list object is given to the adapter; later changes go through the adapter's setList
     * and addData.
     */
    private lateinit var classList: MutableList<Result>
    private lateinit var classAdapter: ClassListAdapter
    /**
     * One-based page number; only page 1 replaces the list or shows the empty and failure views.
     */
    private var pageIndex=1
    /**
     * Sent to the server and to finishLoadData to compare against the number of results received.
     */
    private var pageSize=20

    override fun getLayoutRes(): Int {
        return R.layout.activity_select_class
    }

    /**
     * Each create call returns a new BeldeLioPresenter.
     */
    object SelectClassPresenterFactory : PresenterFactory<BeldeLioPresenter>{
        override fun create(): BeldeLioPresenter {
            return BeldeLioPresenter()
        }
    }

    override fun getPresenterFactory(): PresenterFactory<BeldeLioPresenter>
    = SelectClassPresenterFactory

    /**
     * courseStatus must be set before setTitleByStatus reads it. classAdapter is lateinit and is
     * read in initListener, so that method works only after this one has run.
     */
    override fun initData() {
        super.initData()

        setLoadSir(refreshLayout)
        //获取courseStatus,courseCode参数
        courseStatus=intent.getStringExtra("roomStatusCode")?:""
        courseCode=intent.getStringExtra("courseCode")?:""

        //设置标题
        setTitleByStatus()
        classList= arrayListOf()
        rv_class_list.layoutManager=GridLayoutManager(this,2)
        classAdapter= ClassListAdapter(classList)
        rv_class_list.adapter=classAdapter
        loadClasses()
    }

    override fun initListener() {
        super.initListener()
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
        // Resetting to page 1 makes the next showClassList replace the list instead of appending
        // to it.
        refreshLayout.setOnRefreshListener {
            pageIndex=1
            loadClasses()
        }
        // Keeps the current pageIndex, which the previous response already advanced, so the next
        // page is requested.
        refreshLayout.setOnLoadMoreListener {
            loadClasses()
        }
        // A guest is sent to LoginActivity. A logged-in user's request runs only inside
        // handleLicenseUser's Runnable and requires the tapped item's roomId to be non-null.
        classAdapter.setOnItemClickListener { adapter, view, position ->
            if (isUserLogin()){//判断用户是否登录
                handleLicenseUser(Runnable {
                    showLoadingDialog(true)
                    val classEntity=classAdapter.data[position]
                    mPresenter.fetchClassAddress(preferencesUtil.getString(USER_ID),
                        preferencesUtil.getString(ACCESS_TOKEN),classEntity.roomId!!)
                })
            }else{
                startActivity<LoginActivity>()
            }
        }
    }

    /**
     * Closes the loading dialog opened on tap and passes the address, possibly null, on to
     * playClassVideo.
     */
    override fun showClassAddress(address: ClassAddress?) {
        dismissLoadingDialog()
        playClassVideo(mContext,address)
    }

    /**
     * For example, on page 1 with 20 results the list is replaced and pageIndex +=
     * finishLoadData(refreshLayout, 20, 20). If page 2 comes back empty, no "no data" view is
     * shown and only finishLoadData(refreshLayout) adjusts the index.
     */
    override fun showClassList(list: ClassList?) {
        val newList = list?.results
        if (newList.isNullOrEmpty()){
            if (pageIndex==1){
                showNoData()
            }
            pageIndex+=finishLoadData(refreshLayout)
        }else{
            if (pageIndex==1){
                classAdapter.setList(newList)
            }else{
                classAdapter.addData(newList)
            }
            pageIndex+=finishLoadData(refreshLayout,newList.size,pageSize)
        }
    }

    override fun onClassError(message: String?) {
        dismissLoadingDialog()
        ToastUtils.show(message)
    }

    override fun reloadData() {
        loadClasses()
    }
    /**
     * The index is adjusted before the check, so the full failure view appears only when pageIndex
     * is 1 afterwards; otherwise the base class shows the message.
     */
    override fun showFailMsg(errorMsg: String) {
        pageIndex+=finishLoadData(refreshLayout)
        if (pageIndex==1){//加载失败视图
            showFailMsg()
        }else{
            super.showFailMsg(errorMsg)
        }
    }
    /**
     * Credentials are sent only when the PERFECT preference is "1"; otherwise both stay empty. The
     * grade id defaults to "1".
     */
    private fun loadClasses(){//根据本地登录状态,判断是第三方登录或者游客登录
        var userId =""
        var accessToken =""
        if ("1" == preferencesUtil.getString(PERFECT)) {
            userId = preferencesUtil.getString(USER_ID)
            accessToken = preferencesUtil.getString(ACCESS_TOKEN)
        }
        mPresenter!!.fetchClassList(userId,
            accessToken,courseStatus,
            courseCode,preferencesUtil.getString(S_GRADE_ID,"1"), pageIndex, pageSize)
    }

    /**
     * 0 gives the preview title and 1 the live title; 2 or any other number gives the replay
     * title.
     */
    private fun setTitleByStatus(){
        //直播预告; 直播开始; 直播结束
        when(courseStatus.toInt()){
            0-> customTitle.setTitle("直播预告")
            1-> customTitle.setTitle("正在直播")
            else ->customTitle.setTitle("精彩回放")
        }
    }

}
