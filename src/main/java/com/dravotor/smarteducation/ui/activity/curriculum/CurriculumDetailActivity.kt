/*
 * Shows one course's detail screen. It reads spaceId and courseId from the launching intent, asks
 * the presenter for the course detail, and renders the header plus a flattened chapter list in a
 * sectioned RecyclerView. The presenter answers through the CurriculumDetailView callbacks, which
 * fill the header, show or hide the join bar and record learningProgress. Item clicks check that
 * field, then route a chapter item by its type to a placeholder screen, a live or replay request,
 * or the video and file screens. Live and replay launches meet in startPlayback, which picks the
 * Gensee live or VOD entry from a status stored in the parameter map.
 */
package com.dravotor.smarteducation.ui.activity.curriculum

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.gensee.common.ServiceType
import com.gensee.entity.InitParam
import com.gensee.fastsdk.GenseeLive
import com.gensee.fastsdk.core.GSFastConfig
import com.gensee.fastsdk.core.GenseeVod
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.beldelio.CourseDetailAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.model.SectionModel
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.curriculum.CourseDetailItem
import com.dravotor.smarteducation.model.response.curriculum.CurriculumDetailData
import com.dravotor.smarteducation.model.response.zone.ZoneLive
import com.dravotor.smarteducation.ui.activity.EmptyActivity
import com.dravotor.smarteducation.util.showCompletePop
import com.dravotor.smarteducation.util.ParseUrlUtil
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.dravotor.smarteducation.util.showCenter
import com.dravotor.smarteducation.widget.LuBoPopList
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory
import com.lxj.xpopup.core.BasePopupView

import app.curriculum.presenter.CurriculumDetailPresenter
import f.j.a.c.curriculum.CurriculumDetailView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils

import com.lxj.xpopup.XPopup

import java.util.HashMap

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlin.math.abs

import kotlinx.android.synthetic.main.activity_detail_curriculum.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

import qiu.niorgai.StatusBarCompat

class CurriculumDetailActivity : BaseMvpActivity<CurriculumDetailPresenter, CurriculumDetailView>(), CurriculumDetailView {
  private lateinit var courseAdapter: CourseDetailAdapter

  /**
   * Stays -1 when the intent has no courseId extra, and is sent as-is in every presenter request.
   */
  var courseId: Int = -1

  /**
   * Callers pass spaceId.toString(), so a missing extra is sent as the text "null".
   */
  var spaceId: String? = ""
  /**
   * Set only in hideDetailLoading. Until then, every render whose items all read complete requests
   * course completion again.
   */
  private var finishTipShown = false
  /**
   * -1 until the first detail arrives, 0 means not joined and blocks item clicks, and a positive
   * value means joined.
   */
  var learningProgress = -1
  override fun getPresenterFactory(): PresenterFactory<CurriculumDetailPresenter> {
    return PresenterFactory { CurriculumDetailPresenter() }
  }
  override fun getLayoutRes(): Int {
    return R.layout.activity_detail_curriculum
  }

  private fun dispatchChapterItem(
    type: Int,
    course: CurriculumDetailData.CourseChapterInfo.Children
  ) {
    // Type codes: 0 and 5 open EmptyActivity with a title, 10 asks the presenter for live data, 15
    // opens video and 20 opens a file preview. Any other code only shows a toast.
    when (type) {
      0 -> startActivity<EmptyActivity>("title" to "章节")
      5 ->
        startActivity<EmptyActivity>("title" to "考试")
      10 -> {
        showLoadingDialog(true)
        // Both showChapterChild and showDetailExtras dismiss the dialog opened here, so either
        // reply closes it.
        mPresenter.openLive(
          course, preferencesUtil.getString(USER_ID),
          preferencesUtil.getString(ACCESS_TOKEN), course.roomId, course.liveStatus
        )
      }
      // Request code 1 is what onActivityResult matches to reload the detail. The child gets the
      // chapter item serialized as JSON.
      15 -> {
        //视频
        startActivityForResult<CurriculumVideoActivity>(
          1,
          "spaceId" to spaceId, "entity" to Gson().toJson(course),
          "courseId" to courseId
        )
      }
      20 -> {
        //文件
        startActivityForResult<FilePreActivity>(
          1,
          "spaceId" to spaceId, "entity" to Gson().toJson(course),
          "courseId" to courseId, "from" to 1
        )
      }
      else -> ToastUtils.showShort("未知类型")
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    LogUtils.d("requestCode=$requestCode,resultCode=$resultCode")
    // Only an OK result from a code-1 screen reloads, after 1500 ms, so refreshed progress such as
    // a new progressRate is shown.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      refreshLayout?.postDelayed({
        requestCourseDetail()
      }, 1500)
    }
  }

  override fun initData() {
    super.initData()
    StatusBarCompat.translucentStatusBar(this, true)
    spaceId = intent.getStringExtra("spaceId")
    courseId = intent.getIntExtra("courseId", -1)
    // Must run before any detail is rendered, because it initializes the lateinit courseAdapter.
    initRecyclerView()
    requestCourseDetail()

  }

  override fun showChapterChild(entity: CurriculumDetailData.CourseChapterInfo.Children, urlList: List<String>) {
    dismissLoadingDialog()
    // With an empty list, only a message is shown and no player starts.
    if (urlList.isEmpty()) {
      showCenter("没有录播数据")
      return
    }
    // Builds a ZoneLive from the chapter item (id, cover, name, liveStatus, roomId) so the popup
    // and single-play path share one shape.
    val zoneLive = ZoneLive(entity.id, entity.coverImg, "", entity.id, "", "", entity.name, "", "", entity.liveStatus, entity.roomId, arrayListOf(), entity.name)
    // More than one URL lets the user pick in a popup. Exactly one plays directly.
    if (urlList.size > 1) {
      //显示弹框
      showLuBoPopList(zoneLive, urlList)
    } else {
      //单个
      playSingleUrl(urlList, zoneLive)
    }
  }

  private fun playSingleUrl(
    urlList: List<String>, zoneLive: ZoneLive
  ) {
    // Only the first URL is used. Its query parameters become the launch map.
    val url = urlList[0]
    val parseUrlUtil = ParseUrlUtil()
    parseUrlUtil.parser(url)
    val strUrlParas: HashMap<Any, Any> = parseUrlUtil.strUrlParas
    // Adds the status that startPlayback switches on. For example, liveStatus 2 routes to the
    // replay player.
    strUrlParas.put("getMyLiveStatus", zoneLive.liveStatus)
    startPlayback(strUrlParas)
  }

  /**
   * Closes the loading dialog and shows the completion popup.
   */
  override fun showDetailLoading() {
    dismissLoadingDialog()
    showCompletePop()
  }

  override fun onDetailError(msg: String?) {
    dismissLoadingDialog()
    ToastUtils.showShort(msg)
  }

  override fun initListener() {
    super.initListener()
    // verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed. With a range
    // of 300, an offset of -300 counts as collapsed, and -150 keeps the transparent bar.
    appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
      val totalScrollRange = appbar.totalScrollRange
      if (abs(verticalOffset) >= totalScrollRange) {
        //已经全部折叠
        fl_title.setBackgroundColor(ColorUtils.getColor(com.just.agentweb.R.color.white))
        tv_title_name.makeVisible()
        iv_back_title.setImageResource(com.teldetia.base.R.drawable.icon_back)
        // Light status bar mode gives dark icons over the white bar. The else branch turns it off
        // for the image header.
        BarUtils.setStatusBarLightMode(this, true)
      } else {
        //部分或者全部展开
        fl_title.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent))
        tv_title_name.makeGone()
        iv_back_title.setImageResource(R.drawable.icon_back_write)
        BarUtils.setStatusBarLightMode(this, false)
      }
    })

    iv_back_title.onClick { finish() }
    // The join button in the bottom bar, which is visible when learningProgress is 0.
    btn_add.onClick {
      mPresenter.fetchCourseList(spaceId.toString(), preferencesUtil.getString(ACCESS_TOKEN), courseId)
    }
    courseAdapter.setOnItemClickListener { _, _, position ->
      val item: SectionModel = courseAdapter.getItem(position)
      // Headers ignore clicks. A learningProgress of -1, before any detail arrives, still allows a
      // click through.
      if (!item.isHeader) {
        if (learningProgress == 0) {
          ToastUtils.showShort("加入后开始学习")
        } else {
          // Non-header items always hold a CourseDetailItem, as built in showCourseDetail.
          val curriculumDetailData = item.any as CourseDetailItem
          val type = curriculumDetailData.curriculumDetailData.type
          dispatchChapterItem(type, curriculumDetailData.curriculumDetailData)
        }
      }
    }
    refreshLayout.setEnableLoadMore(false)
    refreshLayout.setOnRefreshListener {
      // Ends the spinner after 1.5 s, whatever the request outcome.
      refreshLayout.finishRefresh(1500)
      //获取课程详情
      requestCourseDetail()
    }
  }

  private fun requestCourseDetail() {
    // Reads the access token again on each call, so a changed token is picked up.
    mPresenter?.fetchCourseDetail(spaceId.toString(), preferencesUtil.getString(ACCESS_TOKEN), courseId)
  }

  override fun reloadData() {

  }

  override fun showCurriculumDetail(data: CurriculumDetailData?) {
    LogUtils.d(data)
    // A null detail switches to the no-data view and leaves the current list untouched.
    if (data == null) showNoData()
    else showCourseDetail(data)
  }

  @SuppressLint("SetTextI18n")
  private fun showCourseDetail(curriculumDetailData: CurriculumDetailData) {
    toolbar_layout.title = curriculumDetailData.name
    tv_title_head.text = curriculumDetailData.name
    tv_title_name.text = curriculumDetailData.name
    learningProgress = curriculumDetailData.myLearningProgress
    // With 0, the bar is shown and the list gets 76 dp bottom padding so the last item isn't
    // hidden behind it. With a positive value the bar is hidden. A negative value changes only the
    // padding.
    if (learningProgress == 0) {
      //未加入的
      ll_bottom.makeVisible()
      recyclerView.setPadding(0, 0, 0, ConvertUtils.dp2px(76f))
    } else if (learningProgress > 0) {
      ll_bottom.makeGone()
      recyclerView.setPadding(0, 0, 0, ConvertUtils.dp2px(20f))
    } else {
      recyclerView.setPadding(0, 0, 0, ConvertUtils.dp2px(20f))
    }
    //背景
    Glide.with(this).load(curriculumDetailData.coverImg).transform(BlurTransformation(20, 1))
      .into(iv_head_bg)
    tv_score.text = curriculumDetailData.credit.toString()
    //参与人数
    tv_look_person.text = curriculumDetailData.participantsCount.toString()
    //有效期类型：0-不限制，1-多少天，2-多少日期
    val validPeriod: Int = curriculumDetailData.validPeriod
    // validPeriod 2 with a missing start or end time leaves the date text as it was.
    if (validPeriod == 0) {
      tv_finish_date.text = "永久有效"
    } else if (validPeriod == 1) {
      tv_finish_date.text = "有效期${curriculumDetailData.day}天"
    } else if (validPeriod == 2) {
      if (!curriculumDetailData.startTime.isNullOrEmpty() && !curriculumDetailData.endTime.isNullOrEmpty()) {
        tv_finish_date.text = "${formatDate(curriculumDetailData.startTime)}-${formatDate(curriculumDetailData.endTime)}"
      }
    }
    // The adapter gets the mode before setList, so the new rows are bound with it.
    courseAdapter.updatePosition(curriculumDetailData.mode)
    //课程模式：0自由式，1解锁式
    if (curriculumDetailData.mode == 0) {
      tv_study_type.text = "自由式"
    } else if (curriculumDetailData.mode == 1) {
      tv_study_type.text = "解锁式"
    }
    // Flattens chapters into one list. Each chapter adds a header numbered from 1. A second-level
    // child with no children becomes an item. Otherwise only its children are added, and the
    // parent node is skipped. For children [A, B(C, D)], the list is header, A (first), C (first),
    // D (end). B is marked end but never added.
    val sectionItems = mutableListOf<SectionModel>()
    //章节信息
    curriculumDetailData.courseChapterInfoList.forEachIndexed { index, courseChapterInfo ->
      sectionItems.add(SectionModel("第${index + 1}章:${courseChapterInfo.name}"))
      //第一层
      val size = courseChapterInfo.children.size - 1
      courseChapterInfo.children.forEachIndexed { indices, children ->
        val courseDetailItem = CourseDetailItem(curriculumDetailData = children)
        // isFirst and isEnd mark the edges of each sibling group. A single child gets both.
        if (indices == 0) courseDetailItem.isFirst = true
        if (indices == size) courseDetailItem.isEnd = true
        //第二层
        if (children.children.isNullOrEmpty()) {
          sectionItems.add(SectionModel(courseDetailItem))
        } else {
          val lastChildIndex = children.children.size - 1
          children.children.forEachIndexed { tIndex, t ->
            val childItem = CourseDetailItem(curriculumDetailData = t)
            if (tIndex == 0) childItem.isFirst = true
            if (tIndex == lastChildIndex) childItem.isEnd = true
            sectionItems.add(SectionModel(childItem))
          }
        }
      }
    }
    courseAdapter.setList(sectionItems)
    //如果所有的数据进度都是 100%则直接 提示完课
    if (!finishTipShown && sectionItems.isNotEmpty() && sectionItems.all { it.isHeader || "100%" == (it.any as CourseDetailItem).curriculumDetailData.progressRate }) {
      //标记
      mPresenter.fetchCompleteCourse(spaceId.toString(), preferencesUtil.getString(ACCESS_TOKEN), courseId)
    }
  }

  private fun formatDate(time: String?): String {
    // Parses with the utility's default pattern and re-formats as month and day. An unparsable
    // string gives the utility's fallback millis.
    return TimeUtils.millis2String(TimeUtils.string2Millis(time), "MM月dd日")
  }

  private fun showLuBoPopList(zoneLive: ZoneLive, urlList: List<String>) {
    val builder = XPopup.Builder(this)
    builder.enableDrag(false)
    // Dragging is disabled so the URL list can't be dismissed by a swipe.
    val popupView: BasePopupView = LuBoPopList(zoneLive, urlList, this)
    builder.asCustom(popupView)
    popupView.show()
  }

  override fun hideDetailLoading() {
    // The toast shows at most once per activity instance. The flag also stops later completion
    // requests.
    if (!finishTipShown) {
      ToastUtils.showShort("您已学完该课程")
      finishTipShown = true
    }
  }

  private fun initRecyclerView() {
    recyclerView.layoutManager = LinearLayoutManager(this)
    courseAdapter = CourseDetailAdapter(mutableListOf())
    recyclerView.adapter = courseAdapter
  }

  /**
   * A null response is ignored. Non-null content means the join succeeded, so the bar is hidden
   * and the detail reloaded. Otherwise the server message is shown and the bar stays.
   */
  override fun showDetailResponse(zoneResponse: ZoneResponse<Any>?) {
    //加入课程
    zoneResponse?.let { response ->
      if (response.content != null) {
        requestCourseDetail()
        ll_bottom.makeGone()
        ToastUtils.showShort("加入成功")
      } else {
        ToastUtils.showShort(response.errorMessage)
        ll_bottom.makeVisible()
      }
    }
  }

  /**
   * Receives the presenter's launch map, which it passes straight to startPlayback.
   */
  override fun showDetailExtras(params: HashMap<Any, Any>) {
    dismissLoadingDialog()
    //跳转直播
    startPlayback(params)
  }

  private fun startPlayback(
    params: HashMap<Any, Any>
  ) {
    // The status comes back from the map as text. For example, "1" parses to 1 and launches live.
    val type = Integer.parseInt(params["getMyLiveStatus"].toString())
    LogUtils.d("type=$type")
    // Statuses 0 and 1 both open the live player, 2 opens the replay player, and anything else
    // only shows a toast.
    when (type) {
      //预约中或者直播中
      0, 1 -> launchGensee(this, params, 1)
      2 -> launchGensee(this, params, 2)
      else -> ToastUtils.showShort("未知类型")
    }
  }

  private fun launchGensee(context: Context, params: HashMap<Any, Any>, type: Int) {
    val gsFastConfig = GSFastConfig()
    val initParam = InitParam()
    initParam.domain = "training.example"
    // Missing keys default to an empty string, which the check below rejects before any SDK call.
    initParam.number = params["SDKNumber"]?.toString() ?: ""
    initParam.nickName = params["nickname"].toString()
    // Replay uses the "token" entry as the join password, and live uses "SDKClientToken".
    initParam.joinPwd = if (type == 2) params["token"]?.toString() ?: "" else params["SDKClientToken"]?.toString() ?: ""
    initParam.serviceType = ServiceType.TRAINING
    // uid must be present and numeric, since it is converted to a Long.
    initParam.userId = params["uid"]!!.toString().toLong()
    LogUtils.d(
      "initParam.domain=${initParam.domain},initParam.number=${initParam.number}\ninitParam.nickName=${initParam.nickName}" +
        "\ninitParam.serviceType=${initParam.serviceType},initParam.userId=${initParam.userId}"
    )
    // Both the room number and the password must be non-empty. Otherwise only an error toast is
    // shown.
    if (initParam.joinPwd.isNotEmpty() && initParam.number.isNotEmpty()) {
      if (type == 1) {
        GenseeLive.startLive(context, gsFastConfig, initParam)
      } else {
        GenseeVod.startVod(context, initParam, gsFastConfig)
      }
    } else {
      ToastUtils.showShort("信息有误")
    }
  }

}
