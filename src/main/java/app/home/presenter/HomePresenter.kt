/*
 * Loads one page of news for a column through NewsApi.fetchNewsByColumn and hands it to the
 * attached HomeDataView. On success the observer calls loadSuccess before showHomeData, passing
 * data even when it is null; on failure it passes e?.message, which may be null.
 */
package app.home.presenter

import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.home.HomeData
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import f.j.a.api.news.NewsApi
import f.j.a.c.home.HomeDataView

class HomePresenter:BasePresenterIml<HomeDataView>(){
    var retrofitApi:RetrofitApi = RetrofitApi.lazyInstance
    var homeApi:NewsApi = retrofitApi.createService(NewsApi::class.java)
    /**
     * page and pageSize go to the server unchanged; nothing here checks them, so the caller and
     * the server set the paging rules.
     */
    fun loadHomeData(access_token: String,
                     newsColumnId: Int,
                     page: Int,
                     pageSize: Int,
                     userId: String){
        homeApi.fetchNewsByColumn(access_token, newsColumnId, page, pageSize, userId)
            .compose(retrofitApi.applySchedulers(object:BaseObserver<BaseResponse<HomeData>>(this){
                override fun onSuccess(response: BaseResponse<HomeData>?) {
                    mView.loadSuccess()
                    mView.showHomeData(response?.data)
                }
                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)
                }
            }))
    }
}
