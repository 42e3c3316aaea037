/*
 * Drives the login, column and home-data presenters against the test backend and checks what each
 * hands to one recording view. The first test chains its calls: the password check must report
 * back before the credentials login is sent. The access token from that login is passed to the
 * column load, and the first column's id feeds the home-data load. Each step waits with
 * TestBackend.awaitUntil on the field the previous callback filled. The second test checks that a
 * wrong password reaches showFailMsg and never onPasswordChecked.
 */
package com.dravotor.smarteducation.network

import app.home.presenter.ColumnPresenter
import app.home.presenter.HomePresenter
import app.login.presenter.LoginPresenter
import com.dravotor.smarteducation.TestBackend
import com.dravotor.smarteducation.model.response.base.BaseResponse
import com.dravotor.smarteducation.model.response.home.HomeColumn
import com.dravotor.smarteducation.model.response.home.HomeData
import com.dravotor.smarteducation.model.response.login.LoginResultBean
import com.dravotor.smarteducation.model.response.login.TokenModel
import com.dravotor.smarteducation.model.response.login.UserIdentity
import com.dravotor.smarteducation.model.response.login.UserRegisterEntity
import f.j.a.c.home.HomeColumnView
import f.j.a.c.home.HomeDataView
import f.j.a.c.login.LoginView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Presenters through the real network layer (Retrofit, the interceptors, the Gson converters,
 * NetworkApi.applySchedulers and BaseObserver) to the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {

    /**
     * As a JUnit rule it wraps each test method, so every test runs with the backend it sets up.
     */
    @get:Rule
    val backend = TestBackend.Running()

    /** Records what a presenter hands its view; only the calls these tests make are kept. */
    private open class RecordingView : LoginView, HomeColumnView, HomeDataView {
        // Each field keeps its initial value until the matching callback fires; the tests poll
        // these, so null or false means nothing has been delivered yet.
        var started = false
        var failure: String? = null
        var token: TokenModel? = null
        var columns: List<HomeColumn>? = null
        var news: HomeData? = null

        override fun onPasswordChecked() { started = true }
        // A null message is stored as an empty string, so failure != null still signals that a
        // failure arrived.
        override fun showFailMsg(msg: String?) { failure = msg ?: "" }
        override fun showFailMsg() { failure = "" }
        override fun showLoginToken(token: TokenModel?) { this.token = token }
        override fun showHomeColumns(columns: List<HomeColumn>?) { this.columns = columns }
        override fun showHomeData(data: HomeData?) { news = data }
        override fun onSmsCodeSent() {}
        override fun showLoginResult(result: BaseResponse<LoginResultBean>, dataMap: MutableMap<String, String>) {}
        override fun showRegisterResult(result: UserRegisterEntity) {}
        override fun onSmsCodeRejected(message: String?) {}
        override fun onSmsCodeAccepted(account: String, smsCode: String) {}
        override fun onSmsCodeSendError(message: String?) {}
        override fun showIdentities(identities: List<UserIdentity>?) {}
        override fun loadSuccess() {}
        override fun showNoData() {}
        override fun showLoadingView() {}
        override fun noMoreData() {}
    }

    /**
     * The view is attached before any request so that callbacks from the first request reach the
     * recording view.
     */
    private fun loginPresenter(view: RecordingView) = LoginPresenter().apply { onViewAttached(view) }

    @Test
    fun logsInThenReadsAColumnsNewsWithTheToken() {
        val view = RecordingView()
        val login = loginPresenter(view)
        login.loginWithPassword("student01", "Student@123")
        // The requests complete asynchronously, so the test waits for the callback instead of
        // reading the view right after the call.
        TestBackend.awaitUntil { view.started }
        login.loginByCredentials("student01", "Student@123", "")
        TestBackend.awaitUntil { view.token != null }
        val accessToken = view.token!!.access_token

        // The access token from the login is passed on directly; nothing else in the test stores
        // it.
        ColumnPresenter().apply { onViewAttached(view) }.loadColumns("002", accessToken)
        TestBackend.awaitUntil { view.columns != null }
        val column = view.columns!!.first()

        // Uses the first column's id, so the backend must return at least one column or first()
        // throws.
        HomePresenter().apply { onViewAttached(view) }.loadHomeData(accessToken, column.columnId, 0, 10, "1")
        TestBackend.awaitUntil { view.news != null }
        assertTrue(view.news!!.rows.isNotEmpty())
        // No failure across all three requests, since any showFailMsg call would have set failure.
        assertNull(view.failure)
    }

    @Test
    fun refusesAWrongPassword() {
        val view = RecordingView()
        loginPresenter(view).loginWithPassword("teacher01", "wrong")
        // Waits on failure rather than started, because a refused password never calls
        // onPasswordChecked.
        TestBackend.awaitUntil { view.failure != null }
        assertEquals(false, view.started)
        assertNotNull(view.failure)
    }
}
