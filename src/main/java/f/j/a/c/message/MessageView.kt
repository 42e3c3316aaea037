package f.j.a.c.message

import com.dravotor.smarteducation.model.response.message.MessageEntity
import com.teldetia.base.view.BaseView

/**
 * Message entities arrive as a read-only list.
 */
interface MessageView : BaseView {
    fun showMessages(entities: List<MessageEntity>)
}
