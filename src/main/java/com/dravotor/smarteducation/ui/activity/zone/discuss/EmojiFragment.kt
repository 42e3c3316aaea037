/*
 * Lazily loaded fragment that shows emoji keys from EmotionUtils.getEmojiMap(1) in an 8-column
 * grid. Tapping an emoji inserts it at the cursor of an EditText owned elsewhere. That field must
 * be handed in through setCommentEditText before any tap, and initView must have found the grid
 * before initData attaches the adapter.
 */
package com.dravotor.smarteducation.ui.activity.zone.discuss

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.discuss.EmotionAdapter
import com.dravotor.smarteducation.base.LazyFragment
import com.dravotor.smarteducation.util.EmotionUtils
import com.dravotor.smarteducation.util.SpanStringUtils
import com.dravotor.smarteducation.util.showCenter

class EmojiFragment:LazyFragment() {

    private lateinit var emotionAdapter: EmotionAdapter
    private lateinit var layoutEmoji: RecyclerView
    private lateinit var etCommentContent: EditText

    companion object{
        fun newInstance(): EmojiFragment{
            return EmojiFragment()
        }
    }

    /**
     * Must be called before the first emoji tap, since etCommentContent is lateinit and the click
     * handler reads it.
     */
    fun setCommentEditText(et: EditText){
        etCommentContent = et
    }

    override fun bindView(): Int {
        return R.layout.fragment_emoji
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
        val layoutManager = GridLayoutManager(requireContext(), 8)
        emotionAdapter = EmotionAdapter(EmotionUtils.getEmojiMap(1).keys.toMutableList())
        layoutEmoji.adapter = emotionAdapter
        layoutEmoji.layoutManager = layoutManager
        emotionAdapter.setOnItemClickListener { adapter, view, position ->
            if(!etCommentContent.isFocused){
                showCenter("标题不支持emoji的输入")
                return@setOnItemClickListener
            }
            val emo = adapter.getItem(position) as String
            // 获取插表情位置
            val index = etCommentContent.selectionStart
            // Inserts the emoji at selectionStart, then re-renders the whole text as emotion spans
            // via getEmotionContent. setText resets the cursor, so it is moved back to just after
            // the insert. For example, with a 4-character key at index 1, the cursor lands at 5.
            val editComment = StringBuilder(etCommentContent.text.toString())
            editComment.insert(index,emo)
            etCommentContent.setText(SpanStringUtils.getEmotionContent(1,requireContext(),etCommentContent,editComment.toString()))
            // 光标移到文字后面
            etCommentContent.setSelection(index + emo.length)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        layoutEmoji  = view.findViewById(R.id.layout_emoji)
    }
}
