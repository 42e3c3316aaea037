/*
 * Feeds an indicator view pager with one tab per ClassSubject, labelled by its courseName, and
 * shows the fragment at the same index as that tab's page.
 */
package f.j.a.pager.subject

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.response.beldelio.ClassSubject
import com.shizhefei.view.indicator.IndicatorViewPager

/**
 * Package:     app.pager.subject
 */
class SubjectFragmentAdapter(fm : FragmentManager?, context : Context?, private val subjects : List<ClassSubject>, private val fragments : List<Fragment>) : IndicatorViewPager.IndicatorFragmentPagerAdapter(fm) {

  private val inflater : LayoutInflater = LayoutInflater.from(context)
  /**
   * Context is declared nullable but dereferenced with !!, so constructing the adapter with a null
   * context throws NullPointerException.
   */
  private val drawable : Drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_subject_more)!!.apply {
    // A drawable's bounds start empty, so they are set once here from its minimum width and
    // height.
    setBounds(0, 0, minimumWidth, minimumHeight)
  }

  /**
   * Sized by subjects; fragments needs a matching entry per position or getFragmentForPage throws.
   */
  override fun getCount() : Int = subjects.size

  override fun getFragmentForPage(position : Int) : Fragment = fragments[position]

  override fun getViewForTab(position : Int, convertView : View?, container : ViewGroup?) : View {
    val view = convertView ?: inflater.inflate(R.layout.adapter_tablayout_item, container, false)
    val subject = subjects[position]
    val textView = view as TextView
    // Overwritten on every call, so a recycled tab never keeps another subject's name.
    textView.text = subject.courseName
    return view
  }
}
