/*
 * Feeds an indicator view pager with fragment pages and text tabs taken from a fixed array of
 * titles, pairing titles[i] with fragments[i] by position.
 */
package f.j.a.pager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dravotor.smarteducation.R
import com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter

/**
 * Package:     app.pager
 */
class TitleStringFragmentAdapter(fragmentManager : FragmentManager?,
                                       private val context : Context?,
                                       private val titles : Array<String>,
                                       private val fragments : List<Fragment>) : IndicatorFragmentPagerAdapter(fragmentManager) {

  /**
   * Sized by titles; a shorter fragments list makes getFragmentForPage throw IndexOutOfBoundsException.
   */
  override fun getCount() : Int = titles.size

  override fun getFragmentForPage(position : Int) : Fragment = fragments[position]

  override fun getViewForTab(position : Int, convertView : View?, container : ViewGroup?) : View {
    // Builds a LayoutInflater from the stored context for each new tab rather than keeping one; a
    // recycled convertView skips inflation, and its text is reset below, so a stale title never
    // shows.
    val view = convertView ?: LayoutInflater.from(context)
        .inflate(R.layout.adapter_tablayout_item_drawable, container, false)
    (view as TextView).text = titles[position]
    return view
  }
}
