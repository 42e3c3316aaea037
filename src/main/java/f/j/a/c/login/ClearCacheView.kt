/*
 * Declares one BaseView callback, onSmsCodeSent, which takes no arguments and carries no data.
 */
package f.j.a.c.login

import com.teldetia.base.view.BaseView

interface ClearCacheView : BaseView {
    fun onSmsCodeSent()
}
