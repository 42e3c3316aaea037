package f.j.a.pager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dravotor.smarteducation.R
import f.p.b.a.b.c_2

/**
 * Package:     app.pager
 */
class TitleStringFragmentAdapter(fragmentManager : FragmentManager?,
                                       private val context : Context?,
                                       private val titles : Array<String>,
                                       private val fragments : List<Fragment>) : c_2(fragmentManager) {

  /**
   * Sized by titles; a shorter fragments list makes d throw IndexOutOfBoundsException.
   */
  override fun c() : Int = titles.size

  override fun d(position : Int) : Fragment = fragments[position]

  override fun h(position : Int, convertView : View?, container : ViewGroup?) : View {
    // The inflater is looked up on each uncached call; the drawable layout's root must be a
    // TextView for the cast below.
    val view = convertView ?: LayoutInflater.from(context)
        .inflate(R.layout.adapter_tablayout_item_drawable, container, false)
    (view as TextView).text = titles[position]
    return view
  }
}
