/*
 * Requests one page of collected news for a user and passes the HomeData payload to a
 * HomeSummaryView. The client and the NewsCollectApi service are created once, when the presenter
 * is constructed, and each loadHome call reuses them.
 */
package app.presenter.user

import app.api.home.NewsCollectApi
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.home.HomeData
import com.dravotor.smarteducation.network.RetrofitApi
import com.teldetia.base.observer.BaseObserver
import com.teldetia.base.presenter.BasePresenterIml
import f.j.a.c.mine.HomeSummaryView

class HomePresenter : BasePresenterIml<HomeSummaryView>() {
    var retrofitApi = RetrofitApi.getInstance()

    var homeApi = retrofitApi.createService(NewsCollectApi::class.java)

    fun loadHome(sign:String,page:Int,pageSize:Int,userId:String){
        homeApi.getCollectedNews(sign, page, pageSize, userId)
            .compose(retrofitApi.applySchedulers(object :BaseObserver<BaseResponse<HomeData>>(this){
                // loadSuccess runs before showHomeSummary; the data passed on is null when the
                // response is null.
                override fun onSuccess(it: BaseResponse<HomeData>?) {
                    mView.loadSuccess()
                    mView.showHomeSummary(it?.data)
                }

                // Only the error message, possibly null, reaches the view, and loadSuccess is not
                // called on this path.
                override fun onFailure(e: Throwable?) {
                    mView.showFailMsg(e?.message)
                }

            }))

    }
}
