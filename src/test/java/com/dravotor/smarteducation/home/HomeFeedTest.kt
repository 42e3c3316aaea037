/*
 * Drives the app from the splash screen into the main screen with Robolectric, then checks the
 * home tab against the test backend. The tab labels come from the server, and the column list is
 * written to preferences on a background thread. The first column's list fills with three rows,
 * and a row opens the detail screen with that row's id. The test then drops the active network,
 * swaps in a fresh HomeFragment and checks that its tabs are built from a cache string the test
 * wrote itself. The Backend rule wraps the test, so its server is up before the splash screen
 * starts.
 */
package com.dravotor.smarteducation.home

import android.net.ConnectivityManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.TestBackend.awaitUntil
import com.dravotor.smarteducation.base.HOME_COLUMN_CACHE
import com.dravotor.smarteducation.base.IS_ACCEPT
import com.dravotor.smarteducation.base.MyBaseApplication
import com.dravotor.smarteducation.ui.activity.MainActivity
import com.dravotor.smarteducation.ui.activity.SplashActivity
import com.dravotor.smarteducation.ui.activity.home.HomeDataDetailActivity
import com.dravotor.smarteducation.ui.fragment.HomeDataFragment
import com.dravotor.smarteducation.ui.fragment.home.HomeFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.shizhefei.view.indicator.ScrollIndicatorView
import com.teldetia.base.preference.BasicDataPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From the launcher: the home tab shows the server's columns (cached in preferences) and each column's news. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun columnsFromServerAndNewsOfTheFirstColumn() {
        // Set before the splash screen is built, so the splash already sees it during setup.
        BasicDataPreferenceUtil.getInstance().setBoolean(IS_ACCEPT, true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The host is built from the intent the splash actually started, so any extras the splash
        // put in it reach MainActivity.
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val home = host.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val tabs = host.findViewById<ScrollIndicatorView>(R.id.scrollIndicator)!!
        // The labels arrive asynchronously, so the test waits for the second tab before reading
        // the labels.
        awaitUntil { tabs.getItemView(1) != null }
        assertEquals("推荐", (tabs.getItemView(0) as TextView).text)
        assertEquals("政策通知", (tabs.getItemView(1) as TextView).text)
        // The columns are cached on an io thread.
        awaitUntil { BasicDataPreferenceUtil.getInstance().getString(HOME_COLUMN_CACHE)?.contains("政策通知") == true }

        // first() rather than single(), because the indicator may have created a fragment for more
        // than one column; the first one is the one whose news is checked.
        val page = home.childFragmentManager.fragments.filterIsInstance<HomeDataFragment>().first()
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_home_data)!!
        // The count is compared exactly, so a list that also loaded a fourth row would never
        // satisfy this wait.
        awaitUntil { list.adapter?.itemCount == 3 }
        // Three news in the first column: a short page, so loading more stops there.
        assertTrue(page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.noMoreData())

        list.row(0).performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(HomeDataDetailActivity::class.java.name, opened.component!!.className)
        // The click on row 0 must carry that news item's server id as the id extra.
        assertEquals(101, opened.getIntExtra("id", 0))

        // Offline, the tabs come from the cache.
        BasicDataPreferenceUtil.getInstance().setString(HOME_COLUMN_CACHE, """[{"columnId":13,"columnName":"缓存栏目","id":3,"orgId":0}]""")
        // With no active network, the new fragment cannot use the server, so it has to build its
        // tabs from the HOME_COLUMN_CACHE value written just above.
        shadowOf(MyBaseApplication.context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = HomeFragment()
        // commitNow runs the replacement synchronously, so offline.view can exist by the time the
        // wait starts polling.
        host.supportFragmentManager.beginTransaction().replace(R.id.container, offline).commitNow()
        awaitUntil { offline.view?.findViewById<ScrollIndicatorView>(R.id.scrollIndicator)?.getItemView(0) != null }
        assertEquals("缓存栏目", (offline.requireView().findViewById<ScrollIndicatorView>(R.id.scrollIndicator)!!.getItemView(0) as TextView).text)
    }
}
