/*
 * Fetches an organisation's column list through NewsApi and hands it to the attached
 * HomeColumnView. The observer passed to applySchedulers turns success into loadSuccess followed
 * by showHomeColumns, and any failure into showFailMsg without the error.
 */
package app.home.presenter

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.home.HomeColumn
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import f.j.a.api.news.NewsApi
import f.j.a.c.home.HomeColumnView

class ColumnPresenter:BasePresenterIml<HomeColumnView>(){
    var retrofitApi:RetrofitApi = RetrofitApi.lazyInstance
    /**
     * Kotlin runs property initializers top to bottom, so retrofitApi must stay declared above
     * this line or createService would be called on an unset field.
     */
    var homeApi:NewsApi = retrofitApi.createService(NewsApi::class.java)
    fun loadColumns(orgId: String,
                   access_token: String){
        homeApi.fetchColumnList(orgId,access_token)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<List<HomeColumn>>>(this){
                override fun onSuccess(response: BaseResponse<List<HomeColumn>>?) {
                    mView.loadSuccess()
                    mView.showHomeColumns(response?.data)
                }
                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg()
                }
            }))
    }
}
