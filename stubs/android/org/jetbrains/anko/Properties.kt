// Stand-in for Anko commons (org.jetbrains.anko, not served by Maven Central): write-only resource properties.
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView

var View.backgroundResource: Int
    get() = throw AnkoException("'backgroundResource' property does not have a getter")
    set(v) = setBackgroundResource(v)

var ImageView.imageResource: Int
    get() = throw AnkoException("'imageResource' property does not have a getter")
    set(v) = setImageResource(v)

var TextView.textColorResource: Int
    get() = throw AnkoException("'textColorResource' property does not have a getter")
    set(v) = setTextColor(context.resources.getColor(v))
