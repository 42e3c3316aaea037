/*
 * Shows one zone's detail screen. It reads a ZoneEntity from the launching intent and titles the
 * page by its type. It fills a horizontal strip of three shortcuts and asks the presenter for
 * three feeds: messages, discussions and questionnaires. Every feed callback, whether it carries a
 * list or reports an error, advances one shared counter. When the counter reaches three, loading
 * ends, and an empty state appears if all lists are empty. Tapping a row serializes that item with
 * Gson and opens its detail screen.
 */
package com.dravotor.smarteducation.ui.activity.zone

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.ZoneDetailAdapter
import com.dravotor.smarteducation.adapter.zone.ZoneMessageAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.ZONE_TOKEN
import com.dravotor.smarteducation.model.js.MessageData
import com.dravotor.smarteducation.model.response.home.ZoneItemMulti
import com.dravotor.smarteducation.model.response.zone.ZoneDiscuss
import com.dravotor.smarteducation.model.response.zone.ZoneEntity
import com.dravotor.smarteducation.model.response.zone.ZoneMemberApp
import com.dravotor.smarteducation.model.response.zone.ZoneMessage
import com.dravotor.smarteducation.model.response.zone.ZoneQuestionnaire
import com.dravotor.smarteducation.ui.activity.zone.discuss.DiscussDetailActivity
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory

import f.j.a.c.zone.ZoneFeedView
import app.presenter.zone.ZoneFeedPresenter

import kotlinx.android.synthetic.main.activity_zone_detail.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ZoneDetailActivity: BaseMvpActivity<ZoneFeedPresenter , ZoneFeedView>(), ZoneFeedView{
    // 记录加载进度
    private var loadCount = 0
    // 期望的总加载项数
    private val expectedLoadCount = 3
    // 空间当前实体
    private var entity: ZoneEntity? = null
    // 空间id
    private var spaceId: String? = ""
    // 空间当前实体类型
    private var entityType: Int? = 1
    // 用于存储信息列表
    private var messageItems: MutableList<ZoneItemMulti> = arrayListOf()
    /**
     * Each adapter wraps its own backing list and is created on first access.
     */
    private val messageAdapter by lazy { ZoneMessageAdapter(messageItems) }
    // 用于存储讨论列表
    private var discussItems: MutableList<ZoneItemMulti> = arrayListOf()
    private val discussAdapter by lazy { ZoneMessageAdapter(discussItems) }
    // 用于存储问卷调查列表
    private var questionItems: MutableList<ZoneItemMulti> = arrayListOf()
    private val questionAdapter by lazy { ZoneMessageAdapter(questionItems) }

    /**
     * The order of entries here sets the positions that initListener reads back through
     * zoneAppList[position].
     */
    private fun setupZoneAppView() {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        }
        zoneAppList = ArrayList()
        zoneAppList.add(ZoneMemberApp(R.mipmap.discuss_icon, "讨论", ZoneItemMulti.DISCUSS))
        zoneAppList.add(ZoneMemberApp(R.mipmap.question_icon, "问卷调查", ZoneItemMulti.QUESTIONNAIRE))
        zoneAppList.add(ZoneMemberApp(R.mipmap.message_icon, "信息", ZoneItemMulti.MESSAGE))
        zoneAppAdapter = ZoneDetailAdapter(zoneAppList)
        recyclerView.adapter = zoneAppAdapter
    }

    private fun setupMessageLists() {
        rv_msg.apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = messageAdapter
        }
        rv_discuss.apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = discussAdapter
        }
        rv_question.apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = questionAdapter
        }
    }

    /**
     * Both are assigned in setupZoneAppView. Reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var zoneAppList: MutableList<ZoneMemberApp>
    lateinit var zoneAppAdapter : ZoneDetailAdapter

    /**
     * Tokens are read from preferences again on every call. spaceId!! throws if the intent gave no
     * entity or an entity without an id.
     */
    private fun requestZoneData() {
        mPresenter.loadZoneMessages(spaceId!!, preferencesUtil.getString(ZONE_TOKEN),
            1, 2,preferencesUtil.getString(ACCESS_TOKEN))
        mPresenter.loadDiscuss(spaceId!!, preferencesUtil.getString(ZONE_TOKEN),
            1, 2,preferencesUtil.getString(ACCESS_TOKEN))
        mPresenter.loadQuestionnaires(spaceId!!, preferencesUtil.getString(ZONE_TOKEN),
            1, 2,preferencesUtil.getString(ACCESS_TOKEN))
    }

    /**
     * Example: messages succeed (1), discussions fail (2), questionnaires succeed (3). Then
     * loadSuccess runs, and showNoData follows only if all three adapters hold no rows. Because
     * the check is ==, later increments never trigger it again.
     */
    private fun checkLoadComplete() {
        loadCount++
        if (loadCount == expectedLoadCount) {
            loadSuccess()
            if (messageAdapter.data.isEmpty() && discussAdapter.data.isEmpty() && questionAdapter.data.isEmpty())
                showNoData()
        }
    }


    override fun getLayoutRes(): Int = R.layout.activity_zone_detail

    override fun getPresenterFactory(): PresenterFactory<ZoneFeedPresenter> = PresenterFactory { ZoneFeedPresenter() }


    override fun initData() {
        // A missing extra leaves entity, spaceId and entityType null, so the title falls through
        // to the else branch.
        intent.getParcelableExtra<ZoneEntity>("entity").let {
            entity = it
            spaceId = entity?.id
            entityType = entity?.type
            when (entityType) {
                1 -> tv_title.text = "行政空间"
                2 -> tv_title.text = "专题空间"
                else -> tv_title.text = "空间"
            }
        }

        // Done before requestZoneData, whose callbacks end in loadSuccess or showNoData.
        setLoadSir(container)
        setupZoneAppView()
        setupMessageLists()

        requestZoneData()
    }

    override fun initListener() {
        super.initListener()
        iv_back.onClick { finish() }
        iv_setting.onClick {
            startActivity<ZoneSettingActivity>("entity" to entity)
        }
        // The position indexes zoneAppList directly, so it relies on the order built in
        // setupZoneAppView.
        zoneAppAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity<ZoneMsgListActivity>("spaceId" to spaceId, "item" to zoneAppList[position])
        }
        // The casts hold because showZoneDiscussions only adds ZoneDiscuss entities to this
        // adapter.
        discussAdapter.setOnItemClickListener { adapter, view, position ->
            val item = (adapter.data[position] as ZoneItemMulti).entity as ZoneDiscuss
            startActivity<DiscussDetailActivity>("entity" to Gson().toJson(item))
        }
        messageAdapter.setOnItemClickListener { adapter, view, position ->
            val item = (adapter.data[position] as ZoneItemMulti).entity as ZoneMessage
            startActivity<ZoneMsgDetailActivity2>("entity" to Gson().toJson(item))
            // The post is sticky, so a subscriber that registers after the new screen starts still
            // receives the message.
            EventBus.getDefault().postSticky(MessageData(item))
        }
        questionAdapter.setOnItemClickListener { adapter, view, position ->
            val item = (adapter.data[position] as ZoneItemMulti).entity as ZoneQuestionnaire
            startActivity<ZoneQuestionnaireDetailActivity>("entity" to Gson().toJson(item)                )
        }
    }

    /**
     * A failure still counts toward the three so loading can finish. It hides only the message
     * section.
     */
    override fun onFeedError(message: String?) {
        checkLoadComplete() // 标记此项加载完成
        cl_msg.visibility = View.GONE
    }

    /**
     * Counts toward completion and hides only the discussion section.
     */
    override fun onFeedWarning(message: String?) {
        checkLoadComplete()
        cl_discuss.visibility = View.GONE
    }


    override fun showZoneMessages(msgList: List<ZoneMessage>?) {
        // isNullOrEmpty treats null and empty alike; both hide the section. New rows are appended
        // with addData, not swapped in.
        msgList.let {
            if (!it.isNullOrEmpty()) {
                cl_msg.visibility = View.VISIBLE
                it.forEach { msg ->
                    messageAdapter.addData(ZoneItemMulti(ZoneItemMulti.MESSAGE, msg))
                }
            } else
                cl_msg.visibility = View.GONE
        }
        checkLoadComplete()
    }

    /**
     * The counter restarts at zero, but the three item lists are not cleared, so reloaded rows are
     * appended to any rows already shown.
     */
    override fun reloadData() {
        loadCount = 0
        requestZoneData()
    }

    /**
     * Counts toward completion and hides only the questionnaire section.
     */
    override fun onFeedNotice(message: String?) {
        checkLoadComplete()
        cl_questionnaire.visibility = View.GONE
    }

    override fun showZoneDiscussions(discussList: List<ZoneDiscuss>?) {
        // Same flow as showZoneMessages, but for the discussion list and section.
        discussList.let {
            if (!it.isNullOrEmpty()) {
                cl_discuss.visibility = View.VISIBLE
                it.forEach { discuss ->
                    discussAdapter.addData(ZoneItemMulti(ZoneItemMulti.DISCUSS, discuss))
                }
            } else
                cl_discuss.visibility = View.GONE
        }
        checkLoadComplete()
    }

    override fun showQuestionnaires(questionList: List<ZoneQuestionnaire>?) {
        // Same flow again, for questionnaires. The checkLoadComplete after the branch runs in both
        // the filled and empty cases.
        questionList.let {
            if (!it.isNullOrEmpty()) {
                cl_questionnaire.visibility = View.VISIBLE
                it.forEach { question ->
                    questionAdapter.addData(ZoneItemMulti(ZoneItemMulti.QUESTIONNAIRE, question))
                }
            } else
                cl_questionnaire.visibility = View.GONE
        }
        checkLoadComplete()
    }
}
