/*
 * Shows one space's detail screen in one of two modes, chosen by the "from" intent extra. Root
 * mode loads the space's menu tree, flattens it to displayable menus and requests a one-row
 * preview for each. Sub mode lists a single menu's content with paging. Requests go through
 * ZoneSpacePresenter, and results come back through the SpaceDetailView show* callbacks, which
 * append ZoneItemMulti rows to infoAdapter and advance page. Shared state (from, page, pageSize,
 * spaceId, entity) must be set in initData before loadSpaceData runs. Row and menu taps open
 * detail screens or reopen this activity in sub mode.
 */
package com.dravotor.smarteducation.ui.activity.zone

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.SpaceMenuAdapter
import com.dravotor.smarteducation.adapter.zone.ZoneMessageAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.PAGE_LIMIT
import com.dravotor.smarteducation.base.ThirdBackWebActivity
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.base.ZONE_TOKEN
import com.dravotor.smarteducation.base.Activity
import com.dravotor.smarteducation.base.Curriculum
import com.dravotor.smarteducation.base.Discuss
import com.dravotor.smarteducation.base.Info
import com.dravotor.smarteducation.base.Kanban
import com.dravotor.smarteducation.base.Questionnaire
import com.dravotor.smarteducation.base.showTypeList
import com.dravotor.smarteducation.base.TeachingAndResearch
import com.dravotor.smarteducation.base.Train
import com.dravotor.smarteducation.base.Video
import com.dravotor.smarteducation.model.js.MessageData
import com.dravotor.smarteducation.model.request.zone.ZoneAddSpaceRequest
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.curriculum.CurriculumItem
import com.dravotor.smarteducation.model.response.home.ZoneItemMulti
import com.dravotor.smarteducation.model.response.zone.AudioUrl
import com.dravotor.smarteducation.model.response.zone.SpaceMenu
import com.dravotor.smarteducation.model.response.zone.SpaceStatistics
import com.dravotor.smarteducation.model.response.zone.VideoUrl
import com.dravotor.smarteducation.model.response.zone.ZoneActivity
import com.dravotor.smarteducation.model.response.zone.ZoneDiscuss
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.model.response.zone.ZoneMessage
import com.dravotor.smarteducation.model.response.zone.ZoneQuestionnaire
import com.dravotor.smarteducation.model.response.zone.ZoneVideo
import com.dravotor.smarteducation.ui.activity.beldelio.ThirdPlayerActivity
import com.dravotor.smarteducation.ui.activity.curriculum.CurriculumDetailActivity
import com.dravotor.smarteducation.ui.activity.curriculum.ZoneCurriculumActivity
import com.dravotor.smarteducation.ui.activity.zone.activity.ZoneActivityActivity
import com.dravotor.smarteducation.ui.activity.zone.discuss.DiscussDetailActivity
import com.dravotor.smarteducation.ui.activity.zone.discuss.DiscussPublishActivity
import com.dravotor.smarteducation.ui.activity.zone.discuss.InfoPublishActivity
import com.dravotor.smarteducation.ui.activity.zone.info.InfoDetailActivity
import com.dravotor.smarteducation.util.MediaPlayManager
import com.dravotor.smarteducation.util.ParseUrlUtil
import com.dravotor.smarteducation.util.makeGone
import com.dravotor.smarteducation.util.makeVisible
import com.dravotor.smarteducation.util.showCenter
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory
import com.lxj.xpopup.impl.LoadingPopupView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import f.j.a.c.zone.SpaceDetailView
import app.presenter.zone.ZoneSpacePresenter
import app.remote.SignUtils
import kotlinx.android.synthetic.main.activity_zone_detail.*
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.util.ArrayList
import java.util.HashMap

/**
 * The presenter comes from ZoneDetailPresenterFactory, and the same instance also receives every
 * SpaceDetailView callback that fills the two lists.
 */
class ZoneDetailActivity2 : BaseMvpActivity<ZoneSpacePresenter, SpaceDetailView>(),
    SpaceDetailView {

    /**
     * FROM_ROOT and FROM_SUB are compared with the "from" string extra, and both request codes
     * lead to the same reload in onActivityResult.
     */
    companion object {

        /**
         * Root mode is also started from this screen when an external activity link names a space.
         */
        val FROM_ROOT = "1"

        /**
         * Sub mode is used for a single menu, with load-more enabled and PAGE_LIMIT as page size.
         */
        val FROM_SUB = "2"

        /**
         * Request code for the discussion publish screen.
         */
        val REQUEST_CODE_REFRESH = 24

        /**
         * Request code for the info publish screen; a RESULT_OK for either code triggers
         * reloadData.
         */
        val REQUEST_CODE_RETURN = 25

    }

    /**
     * Read from the "entity" parcelable extra in both modes; it supplies spaceId, type, logo and
     * name and is forwarded to settings and sub screens.
     */
    var entity: ZoneEntity? = null

    /**
     * Built on the first join tap and reused afterwards; among the callbacks here only
     * onSpaceDetailEmpty dismisses it.
     */
    private var loadingPopup: LoadingPopupView? = null

    /**
     * Looked up inside the title view in initRecyclerView; touching it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rightText: TextView

    /**
     * Settings icon in the title; updateRightButton toggles it against rightText.
     */
    private lateinit var rightImageView: ImageView

    /**
     * Voice indicator currently animating; reset to voice_play3 when another voice starts, when
     * playback ends, or in onPause.
     */
    private var playingView: View? = null


    /**
     * Overwritten in initData from the "from" extra before any load.
     */
    var from: String = FROM_ROOT


    /**
     * Backing list handed to spaceMenuAdapter; root mode later replaces the contents through
     * setList.
     */
    private val spaceMenuList = ArrayList<SpaceMenu>()

    /**
     * Lazy, so the adapter is created on first use in initRecyclerView.
     */
    private val spaceMenuAdapter by lazy {
        SpaceMenuAdapter(spaceMenuList)
    }

    /**
     * Taken from entity.id; the load methods apply !! to it, so a null id throws when loading
     * starts.
     */
    var spaceId: String? = ""
    /**
     * Only read in root mode, to pick the title.
     */
    var spaceType: Int? = 1

    /**
     * menuName, menuId and appKey are set only in sub mode; loadSpaceData's sub branch
     * dereferences all three with !!.
     */
    var menuName: String? = ""
    var menuId: String? = ""
    var appKey: String? = ""

    /**
     * One-based page counter; each show* callback adds finishLoadData's return to it, and
     * reloadData resets it to 1.
     */
    var page = 1
    /**
     * The default is replaced in initData: PAGE_LIMIT in sub mode and 1 in root mode. The Video
     * branch sets 6 in root mode, and that value then stays for previews requested after it, e.g.
     * menus [Video, Discuss] ask Discuss for 6 items.
     */
    var pageSize = 15

    /**
     * Backing list for infoAdapter; every content callback appends to it through addData.
     */
    var items: MutableList<ZoneItemMulti> = mutableListOf()
    private val infoAdapter: ZoneMessageAdapter by lazy {
        ZoneMessageAdapter(items)
    }

    /**
     * Sets a horizontal menu strip and a vertical content list, then turns the title's right text
     * into a join button that stays hidden until updateRightButton decides.
     */
    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(
            mContext,
            LinearLayoutManager.HORIZONTAL, false
        )
        rv_menu.layoutManager = layoutManager
        rv_menu.adapter = spaceMenuAdapter

        val infoLayoutManager = LinearLayoutManager(mContext)
        rv_info.layoutManager = infoLayoutManager
        rv_info.adapter = infoAdapter
        val customTitle = findViewById<CustomTitle>(R.id.customTitle)
        rightImageView = customTitle.findViewById(R.id.iv_right)
        rightText = customTitle.findViewById(R.id.tv_right)

        // setCompoundDrawables draws nothing without bounds, so the icon gets its minimum size; a
        // null drawable leaves the text without an icon.
        val drawableTop = ResourcesCompat.getDrawable(resources, R.drawable.ic_join, null)
        rightText.text = "加入"
        if (drawableTop != null) {
            drawableTop.setBounds(0, 0, drawableTop.minimumWidth, drawableTop.minimumHeight)
        }
        rightText.compoundDrawablePadding = ConvertUtils.dp2px(5f)
        rightText.setCompoundDrawables(drawableTop, null, null, null)
        rightText.setTextColor(ColorUtils.getColor(R.color.white))
        val dp5 = ConvertUtils.dp2px(5f)
        rightText.setPadding(dp5, dp5, dp5, dp5)
        rightText.textSize = 12f
        rightText.setBackgroundResource(R.drawable.bg_tab_indicator)
        rightText.makeGone()

        customTitle.setRightVisibility(View.VISIBLE)

        // Opens ZoneSettingActivity with the current entity.
        rightImageView.onClick {
            AnkoInternals.internalStartActivity(this@ZoneDetailActivity2, ZoneSettingActivity::class.java, arrayOf("entity" to entity))
        }

        // Debounced so a burst of taps sends one join request; the result arrives in
        // showSpaceResponse.
        ClickUtils.applySingleDebouncing(rightText) {
            // Any visible popup is dismissed before reuse; the popup is built once with no shadow
            // and the dialog_loading layout.
            loadingPopup?.dismiss()
            if (loadingPopup == null) {
                val builder = XPopup.Builder(this@ZoneDetailActivity2)
                builder.hasShadowBg(false)
                loadingPopup = builder.asLoading(
                    null,
                    R.layout.dialog_loading
                )
            }
            loadingPopup?.show()
            ClickUtils.applyPressedViewAlpha(rightText, 0.2f)
            // The join request carries the stored access token, and !! throws if none is stored.
            val token = preferencesUtil.getString(ACCESS_TOKEN)
            val each=token!!
            mPresenter.applyJoinSpace(spaceId!!,each)
        }
    }

    /**
     * Only a value of exactly 1 shows the settings icon; null, 0 or any other number shows the
     * join text instead. It is fed the total from the managed-space search for this spaceId.
     */
    fun updateRightButton(integer: Int?) {
        if (integer == null || integer != 1) {
            rightImageView.makeGone()
            rightText.makeVisible()
        } else {
            rightImageView.makeVisible()
            rightText.makeGone()
            rightImageView.setImageResource(R.drawable.ic_setting)
        }
    }

    /**
     * Root mode fires two independent requests, the menu tree and the membership search. Sub mode
     * loads only its own menu, and load-more reaches this method as well.
     */
    private fun loadSpaceData() {
        if (from == FROM_ROOT) {
            val id=spaceId!!
            val token = preferencesUtil.getString(ACCESS_TOKEN)
            val accessToken=token!!
            mPresenter.loadMenus(id,accessToken)
            requestSpaceInfo()
        } else {
            loadMenuData(appKey!!, menuId!!, menuName!!)
        }
    }

    /**
     * Dispatches on appKey and reads the tokens from preferences again on each call. Kanban and
     * Curriculum requests carry no zone token. Root previews for Info and for the activity-like
     * kinds pass -1 for page and size, while the other kinds pass page and pageSize.
     */
    private fun loadMenuData(appKey: String, menuId: String, menuName: String) {
        // Each root preview asks for the first page; the previews that came back earlier must not move it.
        if (from == FROM_ROOT) page = 1
        when (appKey) {
            Info -> {
                if (from == FROM_ROOT) {
                    val id=spaceId!!
                    val zoneTokenValue= preferencesUtil.getString(ZONE_TOKEN)
                    val zoneToken=zoneTokenValue!!
                    val accessTokenValue= preferencesUtil.getString(ACCESS_TOKEN)
                    val accessToken=accessTokenValue!!
                    mPresenter.loadMessages(
                        id,zoneToken, -1, -1,accessToken, menuId, menuName, appKey
                    )
                } else {
                    val id=spaceId!!
                    val zoneTokenValue= preferencesUtil.getString(ZONE_TOKEN)
                    val zoneToken=zoneTokenValue!!
                    val accessTokenValue= preferencesUtil.getString(ACCESS_TOKEN)
                    val accessToken=accessTokenValue!!
                    mPresenter.loadMessages(
                        id,zoneToken, page, pageSize,accessToken, menuId, menuName, appKey
                    )
                }
            }
            Discuss -> {
                val id=spaceId!!
                val zoneTokenValue= preferencesUtil.getString(ZONE_TOKEN)
                val zoneToken=zoneTokenValue!!
                val accessTokenValue= preferencesUtil.getString(ACCESS_TOKEN)
                val accessToken=accessTokenValue!!
                mPresenter.loadDiscussions(
                    id,zoneToken,page, pageSize,accessToken, menuId, menuName, appKey
                )
            }
            Questionnaire -> {
                val id=spaceId!!
                val zoneTokenValue= preferencesUtil.getString(ZONE_TOKEN)
                val zoneToken=zoneTokenValue!!
                val accessTokenValue= preferencesUtil.getString(ACCESS_TOKEN)
                val accessToken=accessTokenValue!!
                mPresenter.loadQuestionnaires(
                    id,zoneToken, page, pageSize, accessToken,menuId, menuName, appKey
                )
            }
            Video -> {
                // Root Video previews ask for 6 items and sub mode for PAGE_LIMIT; the field keeps
                // this value afterwards.
                pageSize = if(from == FROM_ROOT){
                    6
                }else{
                    PAGE_LIMIT
                }
                val id=spaceId!!
                val zoneTokenValue= preferencesUtil.getString(ZONE_TOKEN)
                val zoneToken=zoneTokenValue!!
                val accessTokenValue= preferencesUtil.getString(ACCESS_TOKEN)
                val accessToken=accessTokenValue!!
                mPresenter.loadVideos(
                    id,zoneToken,page, pageSize,accessToken, menuId, menuName, appKey
                )
            }
            // Statistics have no paging, and their callback never advances page.
            Kanban -> {
                val id=spaceId!!
                val accessTokenValue= preferencesUtil.getString(ACCESS_TOKEN)
                val accessToken=accessTokenValue!!
                mPresenter.loadStatistics(id,accessToken,menuId,menuName,appKey)
            }
            // Activity, Train and TeachingAndResearch share one request and one callback,
            // showSpaceActivities.
            Activity,
            Train,
            TeachingAndResearch -> {
                if (from == FROM_ROOT) {
                    val id=spaceId!!
                    val zoneTokenValue= preferencesUtil.getString(ZONE_TOKEN)
                    val zoneToken=zoneTokenValue!!
                    val accessTokenValue= preferencesUtil.getString(ACCESS_TOKEN)
                    val accessToken=accessTokenValue!!
                    mPresenter.loadActivities(
                        id,zoneToken, -1, -1,accessToken, menuId, menuName, appKey
                    )
                } else {
                    val id=spaceId!!
                    val zoneTokenValue= preferencesUtil.getString(ZONE_TOKEN)
                    val zoneToken=zoneTokenValue!!
                    val accessTokenValue= preferencesUtil.getString(ACCESS_TOKEN)
                    val accessToken=accessTokenValue!!
                    mPresenter.loadActivities(
                        id,zoneToken, page,pageSize, accessToken,menuId, menuName, appKey
                    )
                }
            }
            // Curriculum uses the access token only and always sends page and pageSize, in both
            // modes.
            Curriculum -> {
                val id=spaceId!!
                val accessTokenValue= preferencesUtil.getString(ACCESS_TOKEN)
                val accessToken=accessTokenValue!!
                mPresenter.loadCurriculumItems(id, page, pageSize, accessToken,null, menuId, menuName, appKey)
            }
            else -> {
                // An unknown appKey shows the no-data page in sub mode and adds nothing in root
                // mode.
                if (from == FROM_SUB) {
                    showNoData()
                }
            }
        }
    }

    /**
     * Appends one KANBAN row when statistics arrive; a null result adds nothing, and page is left
     * unchanged.
     */
    override fun showSpaceStatistics(statistics: SpaceStatistics?,menuId: String, menuName: String, appKey: String) {
        if (statistics != null) {
            infoAdapter.addData(ZoneItemMulti(ZoneItemMulti.KANBAN,statistics,menuName,appKey,menuId,
                from))
        }
    }

    /**
     * The parameter order here is menuId, menuName, appKey, which differs from the other list
     * callbacks.
     */
    override fun showSpaceCurriculum(
        list: List<CurriculumItem>?, menuId: String, menuName: String, appKey: String
    ) {
        // isHide is compared through toString with "1". For isHide values "1","0","0", root mode
        // adds only the second item and sub mode adds the second and the third.
        if (!list.isNullOrEmpty()) {
            if(from == FROM_ROOT){
                val item = list.firstOrNull{
                    it.isHide.toString() != "1"
                }
                item?.let { infoAdapter.addData(ZoneItemMulti(ZoneItemMulti.CURRICULUM,it,menuName,appKey,menuId,from)) }
            }else{
                list.forEach{
                    if(it.isHide.toString() != "1"){
                        infoAdapter.addData(ZoneItemMulti(ZoneItemMulti.CURRICULUM,it,menuName,appKey,menuId,from))
                    }
                }
            }
            // Advances page by whatever finishLoadData derives from the received count and
            // pageSize.
            page += finishLoadData(refreshLayout, list.size, pageSize)
        } else {
            finishEmptyLoad()
        }
    }

    /**
     * Parameters arrive as menuName, appKey, menuId.
     */
    override fun showSpaceVideos(
        list: List<ZoneVideo>?, menuName: String, appKey: String, menuId: String
    ) {
        if(!list.isNullOrEmpty()){
            if(page == 1){
                if (list.size > 6) list.subList(0,6) as MutableList<ZoneVideo> else list as MutableList<ZoneVideo>
            }
            // The root preview takes the first video without checking isHide; only sub mode
            // filters hidden videos.
            if(from == FROM_ROOT){
                val video = list[0]
                infoAdapter.addData(ZoneItemMulti(ZoneItemMulti.VIDEO,video,menuName,appKey,menuId,from))
            }else{
                list.forEach{
                    if(it.isHide != "1"){
                        infoAdapter.addData(ZoneItemMulti(ZoneItemMulti.VIDEO,it,menuName,appKey,
                            menuId,from))
                    }
                }
            }
            page += finishLoadData(refreshLayout, list.size, pageSize)
        } else {
            finishEmptyLoad()
        }
    }

    /**
     * Hidden items (isHide == 1, an Int here) are skipped. Root mode stops after the first row it
     * adds, so a preview has at most one row.
     */
    override fun showSpaceActivities(
        list: List<ZoneActivity>?, menuName: String, appKey: String, menuId: String
    ) {
        if (!list.isNullOrEmpty()) {
            for (item in list) {
                // Hidden items are skipped before the break, so a root preview shows the first
                // visible item, not simply the first.
                if(item.isHide != 1 ){
                    infoAdapter.addData(
                        ZoneItemMulti(ZoneItemMulti.ACTIVITY_LIST,item,menuName,appKey,menuId, from)
                    )
                    if(from == FROM_ROOT){
                        break
                    }
                }
            }
            page += finishLoadData(refreshLayout, list.size, pageSize)
        } else {
            finishEmptyLoad()
        }
    }

    /**
     * A null response leaves both title buttons as they were.
     */
    override fun showSpaceEntities(response: ZoneResponse<List<ZoneEntity>>?) {
        response?.let {
            updateRightButton(it.total)
        }
    }

    /**
     * This type marks hidden items through isHidden rather than isHide.
     */
    override fun showSpaceQuestionnaires(
        list: List<ZoneQuestionnaire>?, menuName: String, appKey: String, menuId: String
    ) {
        if (!list.isNullOrEmpty()) {
            for (item in list) {
                if(item.isHidden != "1"){
                    infoAdapter.addData(
                        ZoneItemMulti(ZoneItemMulti.QUESTIONNAIRE_LIST,item,menuName,appKey,
                            menuId,from)
                    )
                    if(from==FROM_ROOT){
                        break
                    }
                }
            }
            page += finishLoadData(refreshLayout, list.size, pageSize)
        } else {
            finishEmptyLoad()
        }
    }

    /**
     * Same single-row rule in root mode as activities and questionnaires; sub mode adds every
     * visible item.
     */
    override fun showSpaceDiscussions(
        list: List<ZoneDiscuss>?, menuName: String, appKey: String, menuId: String
    ) {
        if (!list.isNullOrEmpty()) {
            for (item in list) {
                if(item.isHide != "1") {
                    infoAdapter.addData(
                        ZoneItemMulti(ZoneItemMulti.DISCUSS_LIST,item,menuName,appKey,menuId,
                            from)
                    )
                    if(from == FROM_ROOT){
                        break
                    }
                }
            }
            page += finishLoadData(refreshLayout, list.size, pageSize)
        } else {
            finishEmptyLoad()
        }
    }

    /**
     * Same pattern as discussions. The row type MESSAGE_LIST is what the item click handler uses
     * to open InfoDetailActivity.
     */
    override fun showSpaceMessages(
        list: List<ZoneMessage>?, menuName: String, appKey: String, menuId: String
    ) {
        if (!list.isNullOrEmpty()) {
            for (item in list) {
                if(item.isHide != "1") {
                    infoAdapter.addData(ZoneItemMulti(ZoneItemMulti.MESSAGE_LIST,item,menuName,
                        appKey,menuId,from))
                    if(from == FROM_ROOT){
                        break
                    }
                }
            }
            page += finishLoadData(refreshLayout, list.size, pageSize)
        } else {
            finishEmptyLoad()
        }
    }

    /**
     * Acts only in sub mode: an empty first page shows the no-data view, and then the paging state
     * is finished. In root mode an empty preview adds nothing and leaves page alone.
     */
    private fun finishEmptyLoad() {
        if (from == FROM_SUB) {
            if (page == 1) showNoData()
            page += finishLoadData(refreshLayout)
        }
    }

    /**
     * Flattens up to three menu levels. A node with children is never added itself, only its
     * descendants are, and grandchildren's own children are not examined. A kept node needs a
     * non-empty name and icon and an appKey in showTypeList; contains uses equals to drop
     * duplicates.
     */
    override fun showSpaceMenus(list: List<SpaceMenu>?) {
        if (!list.isNullOrEmpty()) {
            val destList = mutableListOf<SpaceMenu>()
            list.forEach{
                val children = it.children
                if (!children.isNullOrEmpty()) {
                    children.forEach {sonItem->
                        val children1 = sonItem.children
                        if (!children1.isNullOrEmpty()) {
                            // The inner label lets return@inner skip a single grandchild while the
                            // remaining siblings are still processed.
                            children1.forEach inner@{
                                val sonName = it.name
                                val sonIcon = it.icon
                                if (sonName.isNullOrEmpty() || sonIcon.isNullOrEmpty()) return@inner//处理字段为null的数据
                                if (!showTypeList.contains(it.appKey)) return@inner  //根据应用类型去显示内容
                                if(!destList.contains(it))destList.add(it)
                            }
                        }else{
                            val sonName = sonItem.name
                            val sonIcon = sonItem.icon
                            if (sonName.isNullOrEmpty() || sonIcon.isNullOrEmpty()) return@forEach//处理字段为null的数据
                            if (!showTypeList.contains(sonItem.appKey)) return@forEach  //根据应用类型去显示内容
                            if(!destList.contains(sonItem))destList.add(sonItem)
                        }
                    }
                } else {
                    val sonName = it.name
                    val sonIcon = it.icon
                    if (sonName.isNullOrEmpty() || sonIcon.isNullOrEmpty()) return@forEach    //处理字段为null的数据
                    if (!showTypeList.contains(it.appKey)) return@forEach  //根据应用类型去显示内容
                    if(!destList.contains(it))destList.add(it)
                }
            }
            // Each load is posted i*80 ms later, in flattened order; three menus load at 0, 80 and
            // 160 ms. i++ is evaluated while scheduling, not when the Runnable runs.
            var i = 0
            destList.forEach {item->
                ThreadUtils.runOnUiThreadDelayed(
                    Runnable {
                        loadMenuData(item.appKey,item.id,item.name)
                    },
                    (i++).toLong()*80
                )
            }
            // Replaces the strip contents with the flattened list.
            spaceMenuAdapter.setList(destList)
        } else {
            showCenter(this,"没有空间菜单数据")
        }
    }

    /**
     * Only closes the join loading popup; no paging state changes.
     */
    override fun onSpaceDetailEmpty() {
        loadingPopup?.dismiss()
    }

    /**
     * Error, failure, notice and warning all go to finishFailedLoad, and the message text is
     * ignored.
     */
    override fun onSpaceDetailError(s: String?) {
        finishFailedLoad()
    }

    override fun onSpaceDetailFailure(s: String?) {
        finishFailedLoad()
    }

    override fun onSpaceDetailNotice(s: String?) {
        finishFailedLoad()
    }

    override fun onSpaceDetailWarning(s: String?) {
        finishFailedLoad()
    }

    /**
     * Join result: empty content shows the server's errorMessage, otherwise a confirm dialog whose
     * button re-runs the membership search to refresh the title button.
     */
    override fun showSpaceResponse(result: ZoneResponse<String>) {
        val content = result.content
        if (content.isNullOrEmpty()) {
            showCenter(this,result.errorMessage)
        } else {
            showJoinDialog(content)
        }
    }

    /**
     * page is advanced first and checked afterwards, so the failure message appears in sub mode
     * only when page is still 1 after adding finishLoadData's result.
     */
    private fun finishFailedLoad() {
        page += finishLoadData(refreshLayout)
        if (from == FROM_SUB) {
            if (page == 1) showFailMsg()
        }
    }

    /**
     * Single-button confirm dialog using popup_confirm_center; its confirm callback is the only
     * action wired.
     */
    private fun showJoinDialog(s: String) {
        XPopup.Builder(this).asConfirm(
            null, s, null, "好的",
            object : com.lxj.xpopup.interfaces.OnConfirmListener {
                override fun onConfirm() {
                    requestSpaceInfo()
                }
            }, null, true,
            R.layout.popup_confirm_center
        ).show()
    }

    /**
     * The five values are signed as a map, and pageSize and spaceIds are then written into the
     * request so the sent values match the signed ones. The sign is computed before it is
     * assigned, so it is not part of its own input. userid, tenantId and pageNo come from the
     * request object built from the stored user id.
     */
    private fun requestSpaceInfo() {
        val userId = preferencesUtil.getString(USER_ID)
        // A missing USER_ID in preferences throws here.
        val addSpaceRequest = ZoneAddSpaceRequest(userId!!)
        val params: MutableMap<String, String> = HashMap()
        params["userid"] = addSpaceRequest.userid
        params["tenantId"] = addSpaceRequest.tenantId
        params["pageNo"] = addSpaceRequest.pageNo
        params["pageSize"] = 20.toString()
        params["spaceIds"] = spaceId!!
        val sign = SignUtils.signParams(params)
        addSpaceRequest.sign = sign
        addSpaceRequest.pageSize = 20.toString()
        addSpaceRequest.spaceIds = spaceId!!
        val token = preferencesUtil.getString(ACCESS_TOKEN)
        val each=token!!
        mPresenter.searchManagedSpaces(addSpaceRequest,each)
    }

    /**
     * Supplies the singleton factory that BaseMvpActivity uses to obtain the presenter.
     */
    override fun getPresenterFactory(): PresenterFactory<ZoneSpacePresenter> {
        return ZoneDetailPresenterFactory
    }

    override fun getLayoutRes(): Int = R.layout.activity_zone_detail

    /**
     * setLoadSir and initRecyclerView run before the extras are read, because the sub branch
     * touches rightText. A missing "from" extra throws at the !!.
     */
    override fun initData() {
        super.initData()
        setLoadSir(refreshLayout)
        initRecyclerView()
        from = intent.getStringExtra("from")!!
        Log.e("from",from)

        // In sub mode entity is forwarded from the root screen, and the menu fields come from
        // separate extras.
        if (from == FROM_SUB) {
            entity = intent.getParcelableExtra("entity")
            spaceId = entity?.id
            menuName = intent.getStringExtra("menuName")
            menuId = intent.getStringExtra("menuId")
            appKey = intent.getStringExtra("appKey")
            // 设置title之下的标题和右侧的按钮
            if (Discuss == appKey||Info == appKey) { // 资讯 和 讨论 才会有发布功能
                val customTitle = findViewById<CustomTitle>(R.id.customTitle)
                customTitle.setRightVisibility(View.VISIBLE)
                rightText.makeGone()
                rightImageView.makeGone()
                customTitle.setRightSpareVisible(true)
                customTitle.setOnRightClickListener(object :
                    CustomTitle.OnRightClickListener {
                    override fun onRightClick() {
                        //discuss 是讨论 info 是资讯
                        if(Discuss == appKey){//讨论发布
                            AnkoInternals.internalStartActivityForResult(
                                this@ZoneDetailActivity2,
                                DiscussPublishActivity::class.java,
                                REQUEST_CODE_REFRESH,
                                arrayOf("menuId" to menuId,
                                "spaceId" to spaceId)
                            )
                        }else{//资讯发布
                            AnkoInternals.internalStartActivityForResult(
                                this@ZoneDetailActivity2,
                                InfoPublishActivity::class.java,
                                REQUEST_CODE_RETURN,
                                arrayOf("menuId" to menuId,
                                "spaceId" to spaceId)
                            )
                        }
                    }
                })
            } else {
                findViewById<CustomTitle>(R.id.customTitle).setRightVisibility(View.GONE)
            }
            findViewById<CustomTitle>(R.id.customTitle).setTitle(menuName)
            // Only sub mode pages, so only it enables load-more.
            pageSize = PAGE_LIMIT
            refreshLayout.setEnableLoadMore(true)
        } else {
            findViewById<CustomTitle>(R.id.customTitle).setRightVisibility(View.VISIBLE)
            entity = intent.getParcelableExtra("entity")
            // Root mode fixes pageSize at 1 for previews, except that the Video branch overrides
            // it.
            pageSize = 1
            spaceId = entity?.id
            spaceType = entity?.type
            // Maps spaceType 1 to 9 to fixed titles; 4, any other value and a null type (no
            // entity) all get the same generic title.
            when (spaceType) {
                1 -> {

                    findViewById<CustomTitle>(R.id.customTitle).setTitle("教研组空间")
                }
                2 -> {
                    findViewById<CustomTitle>(R.id.customTitle).setTitle("科室空间")
                }
                3 -> {
                    findViewById<CustomTitle>(R.id.customTitle).setTitle("名师工作室")
                }
                4 -> {
                    findViewById<CustomTitle>(R.id.customTitle).setTitle("空间")
                }
                5 -> {
                    findViewById<CustomTitle>(R.id.customTitle).setTitle("市教育局空间")
                }
                6 -> {
                    findViewById<CustomTitle>(R.id.customTitle).setTitle("区县教科局空间")
                }
                7 -> {
                    findViewById<CustomTitle>(R.id.customTitle).setTitle("校级空间")
                }
                8 -> {
                    findViewById<CustomTitle>(R.id.customTitle).setTitle("年级空间")
                }
                9 -> {
                    findViewById<CustomTitle>(R.id.customTitle).setTitle("班级空间")
                }

                else -> {
                    findViewById<CustomTitle>(R.id.customTitle).setTitle("空间")
                }
            }

            // Root mode shows previews only, so load-more stays off.
            refreshLayout.setEnableLoadMore(false)
        }
        // Runs last, once from, spaceId, menu fields and pageSize are all set.
        loadSpaceData()
    }

    override fun initListener() {
        super.initListener()
        findViewById<CustomTitle>(R.id.customTitle).setOnLeftClickListener(object :
            CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })

        // Curriculum menus open ZoneCurriculumActivity with the menu as JSON. Every other menu
        // reopens this activity in sub mode with its id, name and appKey.
        spaceMenuAdapter.setOnItemClickListener { adapter, view, position ->
            val spaceMenu = spaceMenuAdapter.data[position]
            if(spaceMenu.appKey == Curriculum){
                AnkoInternals.internalStartActivity(this@ZoneDetailActivity2, ZoneCurriculumActivity::class.java,
                    arrayOf("spaceId" to spaceMenu.spaceId.toString(),
                    "entity" to Gson().toJson(spaceMenu)))
            }else{
                AnkoInternals.internalStartActivity(this@ZoneDetailActivity2, ZoneDetailActivity2::class.java,
                    arrayOf("from" to FROM_SUB, "entity" to entity, "menuId" to spaceMenu.id,
                    "menuName" to spaceMenu.name, "appKey" to spaceMenu.appKey))
            }
        }


        // Child views must be registered here before setOnItemChildClickListener delivers their
        // clicks.
        infoAdapter.addChildClickViewIds(R.id.tv_space_all)
        infoAdapter.addChildClickViewIds(R.id.tv_discuss_push,
            R.id.tv_discuss_talk,
            R.id.tv_discuss_voice
        )

        // Handles four child views. Each cast to a concrete entity type requires that view to
        // appear only in rows of that type, otherwise a ClassCastException is thrown.
        infoAdapter.setOnItemChildClickListener { _, view, position ->
            if(view.id == R.id.tv_space_all){
                val item = infoAdapter.data[position]
                when (item.itemType) {
                    // Kanban rows do nothing on "view all".
                    ZoneItemMulti.KANBAN -> {
                    }
                    ZoneItemMulti.CURRICULUM -> {
                        AnkoInternals.internalStartActivity(this@ZoneDetailActivity2,ZoneCurriculumActivity::class.java,
                            arrayOf("spaceId" to spaceId))
                    }
                    else -> {
                        // Reopens this screen in sub mode for the row's own menu, copied from the
                        // ZoneItemMulti fields.
                        AnkoInternals.internalStartActivity(
                            this@ZoneDetailActivity2,ZoneDetailActivity2
                            ::class.java, arrayOf("from" to FROM_SUB,
                            "entity" to entity, "menuId" to item.menuId,
                            "menuName" to item.menuName,
                            "appKey" to item.appKey,"itemType" to item.itemType))
                    }
                }
            }else if (view.id == R.id.tv_discuss_push) { //课程详情
                val item = infoAdapter.data[position]
                val curriculumItem = item.entity as CurriculumItem
                AnkoInternals.internalStartActivity(this@ZoneDetailActivity2, CurriculumDetailActivity::class.java,
                    arrayOf("spaceId" to spaceId, "courseId" to curriculumItem.id))
            } else if (view.id == R.id.tv_discuss_talk) { //讨论视频播放
                val item = infoAdapter.data[position]
                val discuss = item.entity as ZoneDiscuss
                val videoUrlStr = discuss.videoUrl
                // videoUrl may hold either an object convertible to VideoUrl or a plain address.
                // If conversion throws or yields null, or its url fails the StringUtils.isEmpty check, the raw
                // string is passed as the url.
                if (!StringUtils.isEmpty(videoUrlStr)) {
                    var videoUrl: VideoUrl? = null
                    try {
                        videoUrl = GsonUtils.fromJson(videoUrlStr, VideoUrl::class.java)
                    } catch (e: Exception) {
                    }
                    if (videoUrl == null || StringUtils.isEmpty(videoUrl.url)) {
                        AnkoInternals.internalStartActivity(
                            this@ZoneDetailActivity2, ThirdPlayerActivity::class.java,
                            arrayOf("url" to videoUrlStr, "autoPlay" to true)
                        )
                    } else {
                        AnkoInternals.internalStartActivity(
                            this@ZoneDetailActivity2, ThirdPlayerActivity::class.java,
                            arrayOf("url" to videoUrl.url, "autoPlay" to true)
                        )
                    }
                }
            } else if (view.id == R.id.tv_discuss_voice) { // 讨论语音播放
                val item = infoAdapter.data[position]
                val discuss = item.entity as ZoneDiscuss
                val audioUrlStr = discuss.audioUrl

                if (!StringUtils.isEmpty(audioUrlStr)) {
                    var audioUrl: AudioUrl? = null
                    try {
                        audioUrl = GsonUtils.fromJson(audioUrlStr, AudioUrl::class.java)
                    } catch (e: Exception) {
                    }

                    if (audioUrl == null || StringUtils.isEmpty(audioUrl.url)) {
                        // The previous indicator is reset first, so only one view animates at a
                        // time.
                        if (playingView != null) {
                            playingView?.setBackgroundResource(R.drawable.voice_play3)
                            playingView = null
                        }
                        playingView = view.findViewById(R.id.view_record_playing)
                        playingView?.setBackgroundResource(R.drawable.animation_play)

                        // The cast requires animation_play to be an AnimationDrawable; the frame
                        // animation is started by hand.
                        val playAnim = playingView!!.background as AnimationDrawable
                        playAnim.start()
                        // The completion callback resets whichever view is playingView when
                        // playback ends, which may be a later one.
                        MediaPlayManager.play(audioUrlStr) {
                            playingView?.setBackgroundResource(R.drawable.voice_play3)
                        }
                    } else {
                        if (playingView != null) {
                            playingView?.setBackgroundResource(R.drawable.voice_play3)
                            playingView = null
                        }
                        playingView = view.findViewById(R.id.view_record_playing)
                        playingView?.setBackgroundResource(R.drawable.animation_play)

                        val playAnim = playingView!!.background as AnimationDrawable
                        playAnim.start()
                        MediaPlayManager.play(audioUrl.url) {
                            playingView?.setBackgroundResource(R.drawable.voice_play3)
                        }
                    }
                }
            }
        }

        // Dispatches on the adapter's view type, and each branch casts the entity to the matching
        // model.
        infoAdapter.setOnItemClickListener { _, _, position ->
            val itemViewType = infoAdapter.getItemViewType(position)
            when (itemViewType) {
                ZoneItemMulti.MESSAGE_LIST -> {
                    val item = infoAdapter.data[position]
                    val message = item.entity as ZoneMessage
                    // The message is posted both plainly and as a sticky MessageData, so a
                    // subscriber registered after InfoDetailActivity starts can still receive the
                    // sticky event.
                    org.greenrobot.eventbus.EventBus.getDefault().post(message)
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(MessageData(message))
                    AnkoInternals.internalStartActivity(
                        this@ZoneDetailActivity2, InfoDetailActivity::class.java, arrayOf("spaceId" to spaceId,
                        "entity" to Gson().toJson(message), "spaceUrl" to entity?.logoUrl,
                        "spaceName" to entity?.name,"spaceType" to entity?.type)
                    )
                }
                ZoneItemMulti.DISCUSS_LIST -> {
                    val item = infoAdapter.data[position]
                    val discuss = item.entity as ZoneDiscuss
                    AnkoInternals.internalStartActivity(this@ZoneDetailActivity2, DiscussDetailActivity::class.java,
                        arrayOf("spaceId" to spaceId, "entity" to Gson().toJson(discuss),"spaceUrl" to entity?.logoUrl,
                        "spaceName" to entity?.name,"spaceType" to entity?.type))
                }
                ZoneItemMulti.QUESTIONNAIRE_LIST -> {
                    val item = infoAdapter.data[position]
                    val questionnaire = item.entity as ZoneQuestionnaire
                    AnkoInternals.internalStartActivity(this@ZoneDetailActivity2,
                        ZoneQuestionnaireDetailActivity::class.java,
                        arrayOf("entity" to Gson().toJson(questionnaire)))
                }
                ZoneItemMulti.VIDEO -> {
                    val item = infoAdapter.data[position]
                    val video = item.entity as ZoneVideo
                    AnkoInternals.internalStartActivity(this@ZoneDetailActivity2, ZoneVideoDetailActivity::class.java,
                        arrayOf("entity" to Gson().toJson(video)))
                }
                ZoneItemMulti.CURRICULUM -> {
                    val item = infoAdapter.data[position]
                    val curriculum = item.entity as CurriculumItem
                    AnkoInternals.internalStartActivity(this@ZoneDetailActivity2, CurriculumDetailActivity::class.java,
                        arrayOf("spaceId" to spaceId, "courseId" to curriculum.id))
                }
                ZoneItemMulti.ACTIVITY_LIST -> {
                    val item = infoAdapter.data[position]
                    val activity = item.entity as ZoneActivity
                    // 0 opens the in-app activity screen and 1 treats activityUrl as a link; any
                    // other value does nothing.
                    when (activity.external) {
                        0 -> {
                            AnkoInternals.internalStartActivity(this@ZoneDetailActivity2, ZoneActivityActivity::class.java,
                                arrayOf("spaceId" to spaceId, "entity" to Gson().toJson(activity)))
                        }
                        1 -> {
                            val linkUrl = activity.activityUrl
                            // A link containing "space" (case-insensitive) is parsed for a space
                            // id and opens this screen in root mode. Other links open in
                            // ThirdBackWebActivity.
                            if (linkUrl.contains("space", true)) {
                                val parseUrlUtil = ParseUrlUtil()
                                parseUrlUtil.parser(linkUrl)

                                val parsedSpaceId = parseUrlUtil.getSpaceId()
                                if (parsedSpaceId == null) {
                                    showCenter(this@ZoneDetailActivity2,"解析空间失败")
                                } else {
                                    // Only the fourth constructor argument is filled, and it
                                    // becomes entity.id, then spaceId, in the new root screen.
                                    val itemSpaceInfo = ZoneEntity(null, null, null, parsedSpaceId, null, null,
                                        null, null, null, null)
                                    AnkoInternals.internalStartActivity(this@ZoneDetailActivity2,
                                        ZoneDetailActivity2::class.java,
                                        arrayOf("from" to FROM_ROOT, "entity" to itemSpaceInfo))
                                }
                            } else {
                                AnkoInternals.internalStartActivity(this@ZoneDetailActivity2,
                                    ThirdBackWebActivity::class.java,
                                    arrayOf(ThirdBackWebActivity.URL to activity.activityUrl))
                            }
                        }
                    }
                }
                // Kanban rows only show a short toast.
                ZoneItemMulti.KANBAN -> {
                    ToastUtils.showShort("看板Item数据")
                }
            }
        }

        // finishRefresh is called right after reloadData starts the requests, without waiting for
        // the responses.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                reloadData()
                refreshLayout.finishRefresh()
            }

        })

        // Reached only in sub mode, where loadSpaceData requests the next page using the current
        // page value.
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(layout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                loadSpaceData()
            }

        })
    }

    /**
     * Clears both lists and resets page before reloading. In root mode the menus are fetched
     * again, so the previews are rebuilt from scratch.
     */
    override fun reloadData() {
        page = 1
        spaceMenuAdapter.setList(listOf())
        infoAdapter.setList(listOf())
        loadSpaceData()
    }

    /**
     * Both publish screens return here; any other code or result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_REFRESH || requestCode == REQUEST_CODE_RETURN)) {
            reloadData()
        }
    }

    /**
     * Stops playback and resets the indicator, so the screen shows an idle voice view when it
     * comes back.
     */
    override fun onPause() {
        super.onPause()
        MediaPlayManager.release()
        if (playingView != null) {
            playingView?.setBackgroundResource(R.drawable.voice_play3)
            playingView = null
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Each create call returns a new ZoneSpacePresenter.
     */
    object ZoneDetailPresenterFactory : PresenterFactory<ZoneSpacePresenter> {
        override fun create(): ZoneSpacePresenter {
            return ZoneSpacePresenter()
        }
    }

}
