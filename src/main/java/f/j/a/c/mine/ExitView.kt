/*
 * Declares one BaseView callback, onPasswordUpdated, which takes no arguments and carries no data.
 */
package f.j.a.c.mine

import com.teldetia.base.view.BaseView

interface ExitView : BaseView {
    fun onPasswordUpdated()
}
