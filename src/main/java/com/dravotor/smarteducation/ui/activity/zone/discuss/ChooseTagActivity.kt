/*
 * Lets the user pick discussion tags for one space and returns the picks to the caller. onCreate
 * runs initView, then initData, then observeTags. That order matters because initView reads the
 * intent extras and creates discussViewModel last, and both later steps use it. Tags loaded for
 * the space arrive through the ViewModel's LiveData, are grouped into sections by tagType and
 * shown by the adapter. The adapter's selectedTags is seeded with the caller's earlier choices.
 * The right title button sends the current selection back as the "tags" extra with RESULT_OK.
 */
package com.dravotor.smarteducation.ui.activity.zone.discuss

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dravotor.smarteducation.adapter.discuss.ChooseTagAdapter2
import com.dravotor.smarteducation.base.ACCESS_TOKEN
import com.dravotor.smarteducation.base.BaseViewModelActivity
import com.dravotor.smarteducation.model.response.Resource
import com.dravotor.smarteducation.model.response.Status
import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.discuss.ChooseItemTagEntity
import com.dravotor.smarteducation.model.response.discuss.TagEntity
import com.dravotor.smarteducation.util.getTag
import com.dravotor.smarteducation.widget.CustomTitle
import com.teldetia.base.R
import com.teldetia.base.preference.PreferencesUtil
import app.remote.AppFactory
import com.dravotor.smarteducation.util.showCenter

class ChooseTagActivity : BaseViewModelActivity() {

    private lateinit var mTagAdapter: ChooseTagAdapter2
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var customTitle: CustomTitle
    private var spaceId = ""
    private var tagCount = 0
    private lateinit var discussViewModel: DiscussViewModel
    private var tagList = mutableListOf<TagEntity>()
    /**
     * Sends the load request using the stored access token. The result is not returned here but
     * arrives in the observer set up by observeTags, so this needs discussViewModel to exist
     * already.
     */
    fun initData() {
        val token = PreferencesUtil.getInstance().getString(ACCESS_TOKEN)
        discussViewModel.loadTagList(spaceId, token)
    }

    fun initView() {
        // The caller must supply "spaceId"; the !! throws if the extra is absent.
        spaceId = intent.getStringExtra("spaceId")!!
        tagCount = intent.getIntExtra("tagCount",0)
        // The caller must pass a serializable list under "tagList"; if the extra is missing, the
        // cast to a non-null list fails.
        tagList = intent.getSerializableExtra("tagList") as MutableList<TagEntity>
        mRecyclerView = findViewById(R.id.recycler_view)
        mTagAdapter = ChooseTagAdapter2(mutableListOf())
        mTagAdapter.onItemChanged(tagCount)
        // Copies earlier choices into the adapter before any tag data arrives, so they are already
        // marked when groupTagsByType fills the list.
        for(tag in tagList){
            mTagAdapter.selectedTags.add(tag)
        }
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mTagAdapter
        customTitle = findViewById(com.dravotor.smarteducation.R.id.customTitle)
        customTitle.setOnLeftClickListener(object : CustomTitle.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
        customTitle.setOnRightClickListener(object : CustomTitle.OnRightClickListener {
            override fun onRightClick() {
                // Collecting into a HashSet drops entries that TagEntity equality treats as
                // duplicates. HashSet is Serializable, so it can go into the intent extra
                // directly.
                val tags = HashSet<TagEntity>()
                for (tag in mTagAdapter.selectedTags){
                    tags.add(tag)
                }

                // An empty selection keeps the screen open and only shows a short toast; nothing
                // is returned.
                if(tags.isEmpty()){
                    ToastUtils.showShort("你还没有选择标签")
                }else{
                    val intent = Intent()
                    intent.putExtra("tags",tags)
                    setResult(RESULT_OK,intent)
                    finish()
                }
            }
        })
        // Created last in initView. initData and observeTags must not run before this line.
        discussViewModel = ViewModelProvider(this, AppFactory.instance.discussViewModelFactory()).get(DiscussViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.dravotor.smarteducation.R.layout.activity_choose_tag)
        initView()
        initData()
        observeTags()

    }
    /**
     * The observer is tied to this activity's lifecycle. LOADING opens the progress dialog, and
     * SUCCESS and ERROR both close it before showing data or a message.
     */
    private fun observeTags(){
        discussViewModel.getTagList().observe(this,object : Observer<Resource<ZoneResponse<List<TagEntity>>>> {
            override fun onChanged(it: Resource<ZoneResponse<List<TagEntity>>>) {
                when(it.status){
                    Status.LOADING -> {
                        showDialog()
                    }
                    Status.SUCCESS -> {
                        closeDialog()
                        it.data?.let {
                            // Only statusCode 0 counts as success. Any other code shows the
                            // server's errorMessage, and an empty or null content list shows a
                            // notice instead of the grouped list.
                            if (it.statusCode==0) {
                                val list = it.content as List<TagEntity>
                                if(list.isNullOrEmpty()){
                                    showCenter("没有获取到标签")
                                }else{
                                    groupTagsByType(list)
                                }
                            }else{
                                showCenter(it.errorMessage)
                            }
                        }
                    }
                    Status.ERROR -> {
                        closeDialog()
                        showCenter(it.message)
                    }
                    else -> {}
                }

            }
        } )
    }
    /**
     * Buckets tags by tagType and turns each bucket into one titled section. For example, tags of
     * types 1, 2, 1 give {1: [first, third], 2: [second]}, which makes two sections. Because
     * HashMap iteration order is not the insertion order, the section order need not follow the
     * server's order.
     */
    private fun groupTagsByType(tags : List<TagEntity>) {
        // 使用HashMap进行分组
        val tagMap = HashMap<Int, ArrayList<TagEntity>>()
        // 将tags按照tagType进行分组
        for (tag in tags) {
            if (tagMap.containsKey(tag.tagType)) {
                tagMap[tag.tagType]?.add(tag)
            } else {
                val list = ArrayList<TagEntity>()
                list.add(tag)
                tagMap[tag.tagType] = list
            }
        }

        val realList = mutableListOf<ChooseItemTagEntity>()

        for ((tagType, valueList) in tagMap) {
            // The !! requires getTag to give a non-null title for every tagType present in the
            // response.
            realList.add(ChooseItemTagEntity(getTag(tagType)!!,valueList))
        }
        // Replaces whatever the adapter showed before with the newly grouped sections.
        mTagAdapter.setList(realList)
    }
}
