/*
 * Supplies an indicator view pager with text tabs and fragment pages, pairing them by index: the
 * tab at position i shows titles[i] and opens fragments[i].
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
class TitleFragmentAdapter(fragmentManager : FragmentManager?,
                                       context : Context?,
                                       private val titles : List<String>,
                                       private val fragments : List<Fragment>) : IndicatorFragmentPagerAdapter(fragmentManager) {

  /**
   * Built once from the constructor's context and reused for every tab view.
   */
  private val inflater : LayoutInflater = LayoutInflater.from(context)

  /**
   * Sized by titles; fragments must be at least as long or getFragmentForPage throws for the extra positions.
   */
  override fun getCount() : Int = titles.size

  override fun getFragmentForPage(position : Int) : Fragment = fragments[position]

  override fun getViewForTab(position : Int, convertView : View?, container : ViewGroup?) : View {
    // Reuses a recycled tab when one is offered; the inflated root must be a TextView because the
    // next line casts it, and attachToRoot is false, so the returned view is not yet added to
    // container.
    val view = convertView ?: inflater.inflate(R.layout.adapter_tablayout_item, container, false)
    (view as TextView).text = titles[position]
    return view
  }
}
