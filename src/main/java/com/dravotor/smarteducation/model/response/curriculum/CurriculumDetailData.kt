/*
 * Converts a course detail, its chapters and their nested lesson entries to and from an Android
 * Parcel by hand, so the whole tree can be passed between components. Each level writes its fields
 * in a fixed order, and its creator reads them back in exactly that order. Lists are written as a
 * count followed by each element's own writeToParcel output. The course writes its chapter list
 * first, each chapter writes its children list first, and each child writes its own fields before
 * a recursive list of nested children, so any field moved in a writer must be moved in the
 * matching reader too, or every later read shifts.
 */
package com.dravotor.smarteducation.model.response.curriculum

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * The lint ParcelCreator check is suppressed; the creator is supplied as the companion object
 * named CREATOR below.
 */
@SuppressLint("ParcelCreator")
data class CurriculumDetailData(
    val courseChapterInfoList: List<CourseChapterInfo>,
    val courseId: Int,
    val coverImg: String,
    val credit: Int,
    val introduction: String,
    val mode: Int,
    val myLearningProgress: Int,
    val name: String,
    val participantsCount: Int,
    val status: Int,
    val validPeriod: Int,
    val startTime: String,
    val endTime: String,
    val day: Int,
) : Parcelable {
    /**
     * No file descriptors are written, so the content mask is 0.
     */
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Size followed by each chapter written in place
        dest.writeInt(courseChapterInfoList.size)
        for (info in courseChapterInfoList) {
            // Each chapter writes its bytes directly into this parcel with flags 0, not through
            // writeParcelable, so no class name is stored and the reader must call
            // CourseChapterInfo.CREATOR itself.
            info.writeToParcel(dest, 0)
        }
        // Scalar fields follow the chapter block in declaration order, and createFromParcel reads
        // them in this same order.
        dest.writeInt(courseId)
        dest.writeString(coverImg)
        dest.writeInt(credit)

        dest.writeString(introduction)

        dest.writeInt(mode)
        dest.writeInt(myLearningProgress)

        dest.writeString(name)
        dest.writeInt(participantsCount)
        dest.writeInt(status)
        dest.writeInt(validPeriod)
        dest.writeString(startTime)
        dest.writeString(endTime)
        dest.writeInt(day)
    }

    /**
     * A companion named CREATOR compiles to a static CREATOR field on the class, which is where
     * Android looks for the creator.
     */
    companion object CREATOR :
        Parcelable.Creator<CurriculumDetailData> {
        override fun createFromParcel(parcel: Parcel): CurriculumDetailData {
            // The count is read first and counted down to zero, so a count of 0 gives an empty
            // list and reads nothing more at this level.
            var size = parcel.readInt()
            val courseChapterInfoList = ArrayList<CourseChapterInfo>(size)
            while (size != 0) {
                courseChapterInfoList.add(CourseChapterInfo.CREATOR.createFromParcel(parcel))
                size--
            }
            // Named arguments are evaluated in source order, so the reads happen in the order the
            // writer used. The non-null assertions rely on every string having been written from a
            // non-null property.
            return CurriculumDetailData(
                courseChapterInfoList = courseChapterInfoList,
                courseId = parcel.readInt(),
                coverImg = parcel.readString()!!,
                credit = parcel.readInt(),
                introduction = parcel.readString()!!,
                mode = parcel.readInt(),
                myLearningProgress = parcel.readInt(),
                name = parcel.readString()!!,
                participantsCount = parcel.readInt(),
                status = parcel.readInt(),
                validPeriod = parcel.readInt(),
                startTime = parcel.readString()!!,
                endTime = parcel.readString()!!,
                day = parcel.readInt()
            )
        }

        /**
         * Returns a null-filled array of the requested length, as the Creator contract requires.
         */
        override fun newArray(size: Int): Array<CurriculumDetailData?> = arrayOfNulls(size)
    }

    @SuppressLint("ParcelCreator")
    data class CourseChapterInfo(
        val children: List<Children>,
        val id: Int,
        val name: String,
        val sort: Int,
        val type: Int,
    ) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Unlike Children, a chapter writes its children count and entries before its own
            // fields. For example, two children with no nested entries are laid out as 2, child
            // one's fields and 0, child two's fields and 0, then id, name, sort and type.
            dest.writeInt(children.size)
            for (child in children) {
                child.writeToParcel(dest, 0)
            }
            dest.writeInt(id)
            dest.writeString(name)
            dest.writeInt(sort)
            dest.writeInt(type)
        }

        companion object CREATOR :
            Parcelable.Creator<CourseChapterInfo> {
            override fun createFromParcel(parcel: Parcel): CourseChapterInfo {
                // Mirrors the writer by rebuilding the child list before reading the chapter's own
                // fields.
                var size = parcel.readInt()
                val children = ArrayList<Children>(size)
                while (size != 0) {
                    children.add(Children.CREATOR.createFromParcel(parcel))
                    size--
                }

                return CourseChapterInfo(
                    children = children,
                    id = parcel.readInt(),
                    name = parcel.readString()!!,
                    sort = parcel.readInt(),
                    type = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<CourseChapterInfo?> = arrayOfNulls(size)
        }

        @SuppressLint("ParcelCreator")
        data class Children(
            val coverImg: String,
            val duration: Int,
            val endTime: String,
            val id: Int,
            val introduction: String,
            val lecturerId: Int,
            val liveStatus: Int,
            val name: String,
            val progressRate: String,
            val roomId: String,
            val seconds: Int,
            val sort: Int,
            val startTime: String,
            val status: Int,
            val type: Int,
            val url: String,
            val examStatus: Int,
            val children: List<Children>
        ) : Parcelable {
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Fields are written in declaration order with the nested list last, so the reader
                // finishes the flat fields before it recurses.
                dest.writeString(coverImg)
                dest.writeInt(duration)
                dest.writeString(endTime)
                dest.writeInt(id)
                dest.writeString(introduction)
                dest.writeInt(lecturerId)
                dest.writeInt(liveStatus)
                dest.writeString(name)
                dest.writeString(progressRate)
                dest.writeString(roomId)
                dest.writeInt(seconds)
                dest.writeInt(sort)
                dest.writeString(startTime)
                dest.writeInt(status)
                dest.writeInt(type)
                dest.writeString(url)
                dest.writeInt(examStatus)
                // Recursion stops at a child whose nested list is empty, which writes only a 0
                // count.
                dest.writeInt(children.size)
                for (child in children) {
                    child.writeToParcel(dest, 0)
                }
            }

            companion object CREATOR : Parcelable.Creator<Children> {
                override fun createFromParcel(parcel: Parcel): Children {
                    return Children(
                        coverImg = parcel.readString()!!,
                        duration = parcel.readInt(),
                        endTime = parcel.readString()!!,
                        id = parcel.readInt(),
                        introduction = parcel.readString()!!,
                        lecturerId = parcel.readInt(),
                        liveStatus = parcel.readInt(),
                        name = parcel.readString()!!,
                        progressRate = parcel.readString()!!,
                        roomId = parcel.readString()!!,
                        seconds = parcel.readInt(),
                        sort = parcel.readInt(),
                        startTime = parcel.readString()!!,
                        status = parcel.readInt(),
                        type = parcel.readInt(),
                        url = parcel.readString()!!,
                        examStatus = parcel.readInt(),
                        // Nested children come last in the parcel
                        children = run {
                            // Each nested entry reads its own fields and its own nested list
                            // before this loop moves on to the next sibling, which rebuilds the
                            // tree depth-first as it was written.
                            var size = parcel.readInt()
                            val list = ArrayList<Children>(size)
                            while (size != 0) {
                                list.add(Children.CREATOR.createFromParcel(parcel))
                                size--
                            }
                            list
                        }
                    )
                }

                override fun newArray(size: Int): Array<Children?> = arrayOfNulls(size)
            }

        }
    }
}
