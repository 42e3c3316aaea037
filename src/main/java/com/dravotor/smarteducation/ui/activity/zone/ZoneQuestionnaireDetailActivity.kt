/*
 * Opens the questionnaire detail web page under the gateway base URL and gives the page the data
 * it needs. initWebData parses the questionnaire from the intent and sends ids, tokens and the
 * base URL under "registerAction". It then listens for "closed", and receiveData handles that
 * action by finishing the activity.
 */
package com.dravotor.smarteducation.ui.activity.zone

import com.google.gson.Gson
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.ZONE_TOKEN
import com.dravotor.smarteducation.model.js.ZoneQuestionnaireJs
import com.dravotor.smarteducation.model.response.zone.ZoneQuestionnaire
import com.teldetia.base.activity.BaseBackWebActivity
import com.teldetia.network.base.NetworkApi

class ZoneQuestionnaireDetailActivity : BaseBackWebActivity(), BaseBackWebActivity.JsNativeInteractionInterface {


    private var entityJson = ""
    /**
     * Used both by getUrl and by the payload for the page, so both point at the same host.
     */
    private val baseUrl: String by lazy {
        "https://mobile-gateway.school-platform.example"
    }

    override fun getUrl(): String {
        return NetworkApi.webUrl("$baseUrl/announcement/questionnaireDet/html/questionnaireDet.html")
    }

    override fun initWebData() {
        // A missing extra becomes an empty string. Gson returns null for empty input, so the !!
        // below throws in that case.
        entityJson = intent.getStringExtra("entity") ?: ""
        val zoneQuestionnaire = Gson().fromJson(entityJson, ZoneQuestionnaire::class.java)!!
        val id = zoneQuestionnaire.id.toString()
        val spaceId = zoneQuestionnaire.spaceId.toString()
        val zoneToken = preferencesUtil.getString(ZONE_TOKEN)
        val accessToken = preferencesUtil.getString(ACCESS_TOKEN)
        val zoneQuestionnaireJs =
            ZoneQuestionnaireJs(id, spaceId, "002", zoneToken, accessToken, baseUrl)
        sendDataToJs("registerAction", Gson().toJson(zoneQuestionnaireJs).toString(), this)
        receiveDataFromJs("closed",this)
    }

    override fun sendThenGetData(action: String, data: String) {

    }

    override fun receiveData(action: String, data: String) {
        if (action=="closed"){
            finish()
        }
    }
}
