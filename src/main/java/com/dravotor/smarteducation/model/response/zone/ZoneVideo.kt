/*
 * Carries one video resource record and lets Android pass it between components by flattening it
 * into a Parcel. writeToParcel emits the fields in declaration order, with the tag list written as
 * a count followed by each tag. The nested Creator reads them back in that same order, and CREATOR
 * exposes it to the Parcelable framework.
 */
package com.dravotor.smarteducation.model.response.zone

import android.os.Parcel
import android.os.Parcelable

data class ZoneVideo(
    val createTime: String,                             //时间
    val createUserHeadUrl: String,                      //头像
    val createUserId: String,                           //用户ID
    val createUserName: String,                         //用户
    val deleteTime: String,                             //时间
    val deleteUserId: String,                           //用户ID
    val description: String,                            //内容
    val id: String,                                     //资源Id
    val image: String,                                  //封面
    val isDelete: String,                               //是否删除
    val isHide: String,                                 //是否隐藏
    val isRecommend: String,                            //是否推荐
    val menuId: String,                                 //菜单ID
    val spaceId: String,                                //空间Id
    val tags: List<VideoTag>,
    val title: String,                                  //资源标题
    val updateTime: String,                             //时间
    val updateUserId: String,                           //用户ID
    val uploadType: String,                             //上传类型
    val videoName: String,                              //视频名称
    val videoUrl: String,                                //视频地址
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor needing a marshalling flag.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order is the wire format: createFromParcel feeds reads positionally into the
     * constructor, so any field change must be mirrored there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createTime)
        parcel.writeString(createUserHeadUrl)
        parcel.writeString(createUserId)
        parcel.writeString(createUserName)
        parcel.writeString(deleteTime)
        parcel.writeString(deleteUserId)
        parcel.writeString(description)
        parcel.writeString(id)
        parcel.writeString(image)
        parcel.writeString(isDelete)
        parcel.writeString(isHide)
        parcel.writeString(isRecommend)
        parcel.writeString(menuId)
        parcel.writeString(spaceId)
        // The count lets the reader know how many tags to decode; three tags write 3 then three
        // records, an empty list writes only 0.
        parcel.writeInt(tags.size)
        tags.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeString(title)
        parcel.writeString(updateTime)
        parcel.writeString(updateUserId)
        parcel.writeString(uploadType)
        parcel.writeString(videoName)
        parcel.writeString(videoUrl)
    }

    class Creator : Parcelable.Creator<ZoneVideo> {
        override fun createFromParcel(parcel: Parcel): ZoneVideo {
            // Arguments evaluate left to right, matching write order; each !! throws if a string
            // reads as null.
            return ZoneVideo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                ArrayList<VideoTag>().apply { repeat(parcel.readInt()) { add(VideoTag.CREATOR.createFromParcel(parcel)) } },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Returns an all-null array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<ZoneVideo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZoneVideo> = Creator()
    }
}
