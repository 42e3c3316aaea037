/*
 * Shows one kind of message list in a pull-to-refresh RecyclerView, chosen by the "type" intent
 * extra. initData reads the type, attaches the adapter, sets the title and starts the first load
 * through MessagePresenter. Pull-to-refresh and reloadData repeat that same load. The presenter
 * answers through showMessages, which either fills the adapter or shows the empty state. The type
 * has to be read before any load, because every request sends it.
 */
package com.dravotor.smarteducation.ui.activity.message

import androidx.recyclerview.widget.LinearLayoutManager
import app.presenter.message.MessagePresenter
import f.j.a.c.message.MessageView
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.USER_ID
import com.dravotor.smarteducation.adapter.message.MessageListAdapter
import com.dravotor.smarteducation.model.response.message.MessageEntity
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseMvpActivity
import com.teldetia.base.presenter.PresenterFactory
import kotlinx.android.synthetic.main.activity_message_list.*

class MessageListActivity : BaseMvpActivity<MessagePresenter, MessageView>(),
    MessageView {


    private val messageAdapter by lazy {
        MessageListAdapter(messages)
    }


    var type = ""

    private var messages:MutableList<MessageEntity> = ArrayList()

    override fun getLayoutRes() = R.layout.activity_message_list

    override fun getPresenterFactory() = MessagePresenterFactory

    override fun initData() {
        super.initData()
        setLoadSir(refreshLayout)
        // The extra must be present; the !! throws when it is absent.
        type = intent.getStringExtra("type")!!
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = messageAdapter
        updateTitle()
        fetchMessages()
    }

    override fun initListener() {
        super.initListener()
        message_title.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
        refreshLayout.setOnRefreshListener {
            fetchMessages()
            refreshLayout.finishRefresh()
        }
    }

    fun updateTitle(){
        // A type matching none of the three tags leaves the title as the layout set it.
        if(type.isNotEmpty()){
            when(type){
                TAG_PRAISE -> message_title.setTitle("点赞")
                TAG_ATTENTION -> message_title.setTitle("我关注的")
                TAG_COMMENT -> message_title.setTitle("评论我的")
            }
        }
    }


    // User id and access token are read from preferences on every call, so each load uses whatever
    // values are stored at that moment.
    private fun fetchMessages(){
        mPresenter.loadMessages(preferencesUtil.getString(USER_ID),preferencesUtil.getString(
            ACCESS_TOKEN),type)
    }

    override fun showMessages(list: List<MessageEntity>?) {
        // A null or empty list shows the no-data state and does not replace the adapter's current
        // items.
        if(!list.isNullOrEmpty()){
            messageAdapter.setList(list)
        }
        else{
            showNoData()
        }
    }


    override fun reloadData() {
        fetchMessages()
    }


    // Values of the "type" intent extra
    companion object {

        val TAG_PRAISE = "TAG-PRAISE"
        val TAG_COMMENT = "TAG-COMMENT"
        val TAG_ATTENTION = "TAG-ATTENTION"

    }

    object MessagePresenterFactory:PresenterFactory<MessagePresenter>{
        override fun create(): MessagePresenter {
            return MessagePresenter()
        }
    }
}
