package f.j.a.c.message

import com.dravotor.smarteducation.model.response.message.MessageEntity
import com.teldetia.base.view.BaseView

/**
 * Message entities arrive as a read-only list, or null when the response has none.
 */
interface MessageView : BaseView {
    fun showMessages(entities: List<MessageEntity>?)
}
