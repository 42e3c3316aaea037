/*
 * Message hub screen with entries for attention, like and comment messages. On each tap, it checks
 * isUserLogin from the base class. A logged-in user goes to MessageListActivity with a "type"
 * extra naming the category; otherwise LoginActivity opens. The title's left action closes the
 * screen.
 */
package com.dravotor.smarteducation.ui.activity

import android.os.Bundle
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.model.MessageItem
import com.dravotor.smarteducation.ui.activity.login.LoginActivity
import com.dravotor.smarteducation.ui.activity.message.MessageListActivity
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_message.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class MessageActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_message

    val dataList: ArrayList<MessageItem> by lazy { arrayListOf<MessageItem>() }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

    }

    override fun initListener() {
        super.initListener()
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener{
            override fun onLeftClick() {
                finish()
            }
        })
        // Login is checked at tap time rather than at screen start, so a user who logs in and
        // comes back reaches the list on the next tap.
        item_attention.onClick {
            if(isUserLogin()) {
                // this@MessageActivity is needed because inside the coroutine onClick lambda
                // `this` is not the activity. TAG_ATTENTION goes under the key "type".
                this@MessageActivity.startActivity<MessageListActivity>("type" to MessageListActivity.TAG_ATTENTION)
            }else{
                this@MessageActivity.startActivity<LoginActivity>()
            }
        }
        // Same pattern as the attention entry, sending TAG_PRAISE as the type.
        item_like.onClick {
            if(isUserLogin()) {
                this@MessageActivity.startActivity<MessageListActivity>("type" to MessageListActivity.TAG_PRAISE)
            }else{
                this@MessageActivity.startActivity<LoginActivity>()
            }
        }
        // Same pattern with TAG_COMMENT. Any change to the login rule must be repeated in all
        // three handlers.
        item_comment.onClick {
            if(isUserLogin()) {
                this@MessageActivity.startActivity<MessageListActivity>("type" to MessageListActivity.TAG_COMMENT)
            }else{
                this@MessageActivity.startActivity<LoginActivity>()
            }
        }
    }
}
