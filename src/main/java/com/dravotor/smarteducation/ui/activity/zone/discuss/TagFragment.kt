/*
 * Shows the chosen tags in a wrapping row list that ends with an "add" footer, lets the user
 * delete tags, and opens ChooseTagActivity to pick more. The footer starts the picker with request
 * code 23, but only when the host allows it and fewer than four tags are shown. The result handler
 * replaces the list with the returned set and reports the new list to the host. The host activity
 * is the listener only if it implements TagPickListener.
 */
package com.dravotor.smarteducation.ui.activity.zone.discuss

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.adapter.discuss.ChooseTagAdapter
import com.dravotor.smarteducation.base.LazyFragment
import com.dravotor.smarteducation.model.response.discuss.TagEntity
import com.dravotor.smarteducation.util.showCenter
import com.dravotor.smarteducation.widget.MyFlexboxLayoutManager
import kotlinx.android.synthetic.main.fragment_recycler_view.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivityForResult

/**
 * 选择标签
 */
class TagFragment : LazyFragment() {

    private lateinit var tagAdapter: ChooseTagAdapter
    private lateinit var footView: View
    private var listener: TagPickListener? = null
    override fun initData() {
        // The flexbox settings lay tags left to right and wrap onto new lines when a row is full.
        var layoutManager = MyFlexboxLayoutManager(requireContext())
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = com.google.android.flexbox.FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START

        fragment_recycler_view.layoutManager = layoutManager
        tagAdapter = ChooseTagAdapter(mutableListOf(), true)
        fragment_recycler_view.adapter = tagAdapter
        tagAdapter.addChildClickViewIds(R.id.tag_delete)
        // When the count drops from four to three, the footer, which was removed at four, is added
        // back. Example: with 4 tags and no footer, deleting one leaves 3 and restores the footer.
        tagAdapter.setOnItemChildClickListener { adapter, view, position ->
            tagAdapter.removeAt(position)
            if (tagAdapter.data.size == 3) {
                tagAdapter.addFooterView(footView)
            }

        }

        // The footer is inflated after the child-click listener is set up, which is fine because
        // that listener only reads it on a later click.
        footView = requireActivity().layoutInflater.inflate(
            R.layout.view_add_tag,
            fragment_recycler_view, false
        )
        footView.onClick {
            //添加标签
            if (tagAdapter.data.size >= 4) {
                showCenter("最多选择4个标签")
                return@onClick
            }
            // A missing listener counts as a refusal, so without a host that implements
            // TagPickListener the picker never opens.
            if (listener?.canAddTag() != true) {
                return@onClick
            }
            // request code 23: result handled in onActivityResult
            requireActivity().startActivityForResult<ChooseTagActivity>(
                23,
                "spaceId" to arguments?.getString("spaceId"),
                "tagCount" to tagAdapter.data.size,
                "tagList" to tagAdapter.data
            )
        }
        tagAdapter.footerViewAsFlow = true
        tagAdapter.addFooterView(footView)
    }

    private fun dispatchSelectedTags() {
        listener?.onTagsSelected(tagAdapter.data)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                23 -> {
                    val selectedList = data?.getSerializableExtra("tags") as HashSet<TagEntity>
                    // An empty result keeps the current tags. The returned value is a HashSet, so
                    // the order of the tags can differ from the order they were picked in.
                    if (selectedList.isNotEmpty()) tagAdapter.setList(selectedList)
                    // At four tags the footer is removed, so no more tags can be requested until
                    // one is deleted.
                    if (tagAdapter.data.size >= 4) {
                        tagAdapter.removeFooterView(footView)
                    }
                    dispatchSelectedTags()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TagPickListener) {
            listener = context
        }
    }

    override fun bindView() = R.layout.fragment_recycler_view

    /**
     * Implemented by the host activity, which decides whether adding is allowed and receives the
     * current tag list.
     */
    interface TagPickListener {
        fun canAddTag(): Boolean
        fun onTagsSelected(tags: List<TagEntity>)
    }

    companion object {
        /**
         * The spaceId stored here is later forwarded to the picker as an extra.
         */
        fun newInstance(spaceId: String): TagFragment {
            val args = Bundle();
            args.putString("spaceId", spaceId)
            val fragment = TagFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
