/*
 * A web screen that shows a news detail page and talks to its JavaScript. A "closed" message from
 * the page finishes the activity. A sticky MessageData event from EventBus is turned into JSON and
 * sent to the page under "infoAction". Registration happens in onStart, guarded so repeated starts
 * do not register twice, and is removed in onDestroy. Because the subscription is sticky, an event
 * posted before this screen opened is still delivered when it registers.
 */
package com.dravotor.smarteducation.ui.activity.zone

import com.google.gson.Gson
import com.dravotor.smarteducation.model.js.MessageData
import com.teldetia.base.activity.BaseBackWebActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.teldetia.network.base.NetworkApi

class ZoneMsgDetailActivity2 :BaseBackWebActivity(),BaseBackWebActivity.JsNativeInteractionInterface{
    override fun initWebData() {
        receiveDataFromJs("closed",this)
    }
    //接收js传过来的数据
    override fun receiveData(key: String, data: String) {
        // Any key other than "closed" is ignored.
        when(key){
            "closed" -> finish()
        }
    }
    override fun sendThenGetData(key:String, data:String){}
    private val baseUrl by lazy { "https://mobile-gateway.example" }

    override fun getUrl(): String {
        return NetworkApi.webUrl("$baseUrl/plat/api/news/infoDetal")
    }

    override fun onStart() {
        super.onStart()
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(sticky = true)
    fun getEventBus(data: MessageData?){
        // A null event sends nothing to the page.
        if(data != null){
            sendDataToJs("infoAction", Gson().toJson(data), this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }
}
