/*
 * Declares two BaseView callbacks, onCodeAccepted and onSmsCodeSent, and neither one takes
 * arguments.
 */
package f.j.a.c.login

import com.teldetia.base.view.BaseView

interface AuthView : BaseView {
    fun onCodeAccepted()
    fun onSmsCodeSent()
}
