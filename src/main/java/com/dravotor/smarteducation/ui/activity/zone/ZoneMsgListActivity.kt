/*
 * Shows a paged list of one kind of zone feed: messages, discussions or questionnaires, chosen by
 * the type of the ZoneMemberApp passed in the intent. initData reads the extras, wires the
 * RecyclerView and calls loadData, which sends the matching presenter request with the stored
 * tokens and the current page. The presenter answers through showZoneMessages, showZoneDiscussions
 * or showQuestionnaires, and all three pass the list to appendItems, which wraps every entity in a
 * ZoneItemMulti row and advances pageIndex. Tapping a row opens a detail screen and passes it the
 * entity as JSON.
 */
package com.dravotor.smarteducation.ui.activity.zone

import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.zone.ZoneMessageAdapter
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.PAGE_LIMIT
import com.dravotor.smarteducation.base.ZONE_TOKEN
import com.dravotor.smarteducation.model.js.MessageData
import com.dravotor.smarteducation.model.response.home.ZoneItemMulti
import com.dravotor.smarteducation.model.response.zone.ZoneDiscuss
import com.dravotor.smarteducation.model.response.zone.ZoneMemberApp
import com.dravotor.smarteducation.model.response.zone.ZoneMessage
import com.dravotor.smarteducation.model.response.zone.ZoneQuestionnaire
import com.dravotor.smarteducation.ui.activity.zone.discuss.DiscussDetailActivity
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory
import f.j.a.c.zone.ZoneFeedView
import app.presenter.zone.ZoneFeedPresenter
import kotlinx.android.synthetic.main.activity_zone_msg_list.*

class ZoneMsgListActivity : BaseMvpActivity<ZoneFeedPresenter, ZoneFeedView>(), ZoneFeedView {

    object ZoneMsgListPresenterFactory : PresenterFactory<ZoneFeedPresenter> {
        override fun create(): ZoneFeedPresenter {
            return ZoneFeedPresenter()
        }

    }

    override fun getPresenterFactory(): com.teldetia.base.presenter.PresenterFactory<ZoneFeedPresenter> {
        return ZoneMsgListPresenterFactory
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_zone_msg_list
    }

    private var zoneMember: ZoneMemberApp? = null
    private var spaceId = ""
    private var msgType = 1 //消息类型
    // The 1-based page for the next request; appendItems advances it after each response, and
    // refresh and reloadData reset it to 1.
    private var pageIndex: Int = 1
    private var pageSize: Int = PAGE_LIMIT
    private val items = mutableListOf<ZoneItemMulti>()

    // Created on first use, with items as its starting data.
    private val messageAdapter: ZoneMessageAdapter by lazy {
        ZoneMessageAdapter(items)
    }

    // Given a first page of 3 entities, it clears the adapter and adds three rows of the given
    // view type. A null or empty page shows the empty view only when it is page 1. In both
    // branches finishLoadData ends the refresh or load-more on refreshLayout, and its return value
    // is added to pageIndex. The non-empty branch also passes list.size and pageSize to it.
    private fun appendItems(list: List<Any>?, type: Int) {
        if (list.isNullOrEmpty()) {
            if (pageIndex == 1) {
                showNoData() //显示空数据
            }
            pageIndex += finishLoadData(refreshLayout)
        } else {
            // A fresh first page replaces the rows left by earlier pages or an earlier refresh.
            if (pageIndex == 1) {
                messageAdapter.setList(ArrayList())
            }
            list.forEach {
                messageAdapter.addData(
                    ZoneItemMulti(
                        type,
                        it
                    )
                )
            }
            pageIndex += finishLoadData(
                refreshLayout,
                list.size, pageSize
            )
        }
    }

    override fun initData() {
        super.initData()
        setLoadSir(refreshLayout)

        // The spaceId extra is required; the !! throws when it is absent.
        spaceId = this.intent.getStringExtra("spaceId")!!

        zoneMember = this.intent.getParcelableExtra("item")
        // The item extra is also required, and its type decides which request loadData sends.
        msgType = zoneMember!!.type
        customTitle.setTitle(zoneMember?.name)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = messageAdapter

        loadData()

    }

    // Both tokens are read from preferences on every call, so a changed stored token applies to
    // the next page. If msgType matches none of the three types, no request is sent.
    private fun loadData() {
        val zoneToken = preferencesUtil.getString(ZONE_TOKEN)
        val accessToken = preferencesUtil.getString(ACCESS_TOKEN)
        //根据不同类型加载消息
        when (msgType) {
            ZoneItemMulti.MESSAGE -> mPresenter.loadZoneMessages(
                spaceId,
                zoneToken,
                pageIndex,
                pageSize,
                accessToken
            )
            ZoneItemMulti.DISCUSS -> {
                mPresenter.loadDiscuss(
                    spaceId,
                    zoneToken,
                    pageIndex,
                    pageSize,
                    accessToken
                )
            }
            ZoneItemMulti.QUESTIONNAIRE -> {
                mPresenter.loadQuestionnaires(
                    spaceId,
                    zoneToken,
                    pageIndex,
                    pageSize,
                    accessToken
                )
            }
        }
    }

    override fun initListener() {
        super.initListener()
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })


        // Pull-to-refresh restarts from page 1, while load-more keeps the index that appendItems
        // already advanced.
        refreshLayout.setOnRefreshListener {
            pageIndex = 1
            loadData()
        }

        refreshLayout.setOnLoadMoreListener {
            loadData()
        }

        // The row's view type picks the detail screen. The entity is cast to the matching model
        // and sent as JSON under "entity".
        messageAdapter.setOnItemClickListener { adapter, view, position ->

            if (messageAdapter.getItemViewType(position) == ZoneItemMulti.DISCUSS_LIST) { //讨论
                val zoneDiscuss = messageAdapter.data[position].entity as ZoneDiscuss
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(
                    this,
                    DiscussDetailActivity::class.java,
                    arrayOf("entity" to Gson().toJson(zoneDiscuss))
                )
            } else if (messageAdapter.getItemViewType(position) == ZoneItemMulti.MESSAGE_LIST) { //通知
                val zoneMessage = messageAdapter.data[position].entity as ZoneMessage
                // Sticky events stay available to subscribers that register after the post, so the
                // message is still reachable once the next screen has started.
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(MessageData(zoneMessage))
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(
                    this,
                    ZoneMsgDetailActivity2::class.java,
                    arrayOf("entity" to Gson().toJson(zoneMessage))
                )
            } else if (messageAdapter.getItemViewType(position) == ZoneItemMulti.QUESTIONNAIRE_LIST) { //问卷
                val questionnaire =
                    messageAdapter.data[position].entity as ZoneQuestionnaire
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(
                    this,
                    ZoneQuestionnaireDetailActivity::class.java,
                    arrayOf("entity" to Gson().toJson(questionnaire))
                )
            }

        }
    }

    // Errors, warnings and notices from the presenter all show the same failure state, and msg is
    // not displayed.
    override fun onFeedError(msg: String?) {
        showFailMsg()
    }

    override fun onFeedWarning(msg: String?) {
        showFailMsg()
    }

    override fun showZoneMessages(list: List<ZoneMessage>?) {
        loadSuccess()
        appendItems(list, ZoneItemMulti.MESSAGE_LIST)

    }

    override fun showQuestionnaires(list: List<ZoneQuestionnaire>?) {
        loadSuccess()
        appendItems(list, ZoneItemMulti.QUESTIONNAIRE_LIST)
    }

    // Restarts from page 1, the same as pull-to-refresh.
    override fun reloadData() {
        pageIndex = 1
        loadData()
    }

    override fun onFeedNotice(msg: String?) {
        showFailMsg()
    }

    override fun showZoneDiscussions(list: List<ZoneDiscuss>?) {
        loadSuccess()
        appendItems(list, ZoneItemMulti.DISCUSS_LIST)
    }

}
