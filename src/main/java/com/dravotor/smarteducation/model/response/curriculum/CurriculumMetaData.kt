/*
 * Carries curriculum metadata between Android components as a Parcelable tree: one Form of course
 * settings, plus a list of Sections, each with exam, file, live and video entries. Every class
 * writes its fields in a fixed order in writeToParcel, and its CREATOR reads them back in exactly
 * that order. Each list is stored as an int size followed by its elements. Nested objects are
 * written by calling their own writeToParcel on the same parcel and read back through their
 * CREATOR, so the whole tree is one flat stream. Reordering a field on one side without the other
 * corrupts every later read.
 */
package com.dravotor.smarteducation.model.response.curriculum

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * The lint ParcelCreator check is suppressed here and on each nested class; each class supplies
 * its creator as a companion object named CREATOR.
 */
@SuppressLint("ParcelCreator")
data class CurriculumMetaData(
    val form: Form,
    val sectionList: List<Section>
) : Parcelable {
    /**
     * Course-level settings; activityObject and type are untyped lists sent with writeValue, so
     * their elements must be types Parcel.writeValue supports, or writing throws.
     */
    @SuppressLint("ParcelCreator")
    data class Form(
        val activityObject: List<Any?>,
        val allowApply: String,
        val audit: String,
        val content: String,
        val courseType: Int,
        val courseType_pId: String,
        val coverImg: String,
        val credit: Int,
        val day: Int,
        val electiveType: Int,
        val introduction: String,
        val isSync: Int,
        val maxApplyNum: String,
        val mode: Int,
        val name: String,
        val title: String,
        val type: List<Any?>,
        val validPeriod: Int
    ) : Parcelable {
        /**
         * Returns 0 because no field holds a file descriptor or other special object.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes strictly in constructor order so that CREATOR.createFromParcel can read
         * positionally.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            // The size prefix tells the reader how many readValue calls to make; for example, [5,
            // "x"] is written as 2, then 5, then "x".
            writeInt(activityObject.size)
            activityObject.onEach {
                writeValue(it)
            }
            writeString(allowApply)
            writeString(audit)
            writeString(content)
            writeInt(courseType)
            writeString(courseType_pId)
            writeString(coverImg)
            writeInt(credit)
            writeInt(day)
            writeInt(electiveType)
            writeString(introduction)
            writeInt(isSync)
            writeString(maxApplyNum)
            writeInt(mode)
            writeString(name)
            writeString(title)
            // Uses the same size-then-values layout as activityObject; this is the second-to-last
            // item, just before validPeriod.
            writeInt(type.size)
            type.onEach {
                writeValue(it)
            }
            writeInt(validPeriod)
        }

        companion object CREATOR : Parcelable.Creator<Form> {
            /**
             * Each argument consumes the next item in the parcel, and Kotlin evaluates arguments
             * left to right, so the argument order must match writeToParcel exactly.
             */
            override fun createFromParcel(parcel: Parcel): Form {
                return Form(
                    parcel.readInt().let { count ->
                        ArrayList<Any?>(count).apply {
                            // Reads exactly as many values as the stored size, so the position is
                            // correct for the allowApply string that follows; a size of 0 yields
                            // an empty list.
                            repeat(count) {
                                // readValue rebuilds each element from the type tag that
                                // writeValue stored in front of it.
                                add(parcel.readValue(Any::class.java.classLoader))
                            }
                        }
                    },
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt().let { count ->
                        ArrayList<Any?>(count).apply {
                            repeat(count) {
                                add(parcel.readValue(Any::class.java.classLoader))
                            }
                        }
                    },
                    parcel.readInt(),
                )
            }

            /**
             * Supplies typed arrays of the requested size, filled with nulls, for the Parcelable
             * framework.
             */
            override fun newArray(size: Int): Array<Form?> = arrayOfNulls(size)

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the form first, then the section count and each section in list order; flags is not
     * forwarded, and 0 is passed to children.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        form.writeToParcel(this, 0)
        writeInt(sectionList.size)
        sectionList.forEach {
            it.writeToParcel(this,0)
        }
    }

    companion object CREATOR : Parcelable.Creator<CurriculumMetaData> {
        /**
         * The form must be read before the section count because it was written first; reading it
         * leaves the parcel positioned at that count.
         */
        override fun createFromParcel(parcel: Parcel): CurriculumMetaData {
            return CurriculumMetaData(
                Form.createFromParcel(parcel),
                parcel.readInt().let { count ->
                    ArrayList<Section>(count).apply {
                        // Each Section.createFromParcel call consumes one whole section, including
                        // its nested lists, before the next one starts.
                        repeat(count) {
                            add(Section.createFromParcel(parcel))
                        }
                    }
                },
            )
        }

        override fun newArray(size: Int): Array<CurriculumMetaData?> = arrayOfNulls(size)

    }

    /**
     * One curriculum section; its four typed lists and the untyped children list each use a size
     * prefix.
     */
    @SuppressLint("ParcelCreator")
    data class Section(
        val children: List<Any?>,
        val edit: Boolean,
        val examData: List<ExamData>,
        val fileData: List<FileData>,
        val id: String,
        val liveData: List<LiveData>,
        val name: String,
        val type: Int,
        val videoData: List<VideoData>
    ) : Parcelable {
        /**
         * Two ints only; it is written as completionConditions then key.
         */
        @SuppressLint("ParcelCreator")
        data class ExamData(
            val completionConditions: Int,
            val key: Int
        ) : Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                writeInt(completionConditions)
                writeInt(key)
            }

            companion object CREATOR : Parcelable.Creator<ExamData> {
                override fun createFromParcel(parcel: Parcel): ExamData {
                    // Left-to-right argument evaluation makes the first readInt go to
                    // completionConditions and the second to key, matching the write order.
                    return ExamData(parcel.readInt(), parcel.readInt())
                }

                override fun newArray(size: Int): Array<ExamData?> = arrayOfNulls(size)

            }
        }

        /**
         * Mixes ints and strings; the string fields are non-null, and the reader enforces this
         * with !!.
         */
        @SuppressLint("ParcelCreator")
        data class FileData(
            val completionConditions: Int,
            val fileName: String,
            val key: Int,
            val title: String,
            val url: String,
            val videoPercent: Int
        ) : Parcelable {
            override fun describeContents(): Int = 0
            /**
             * Order is completionConditions, fileName, key, title, url, videoPercent, and
             * createFromParcel mirrors it exactly.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                writeInt(completionConditions)
                writeString(fileName)
                writeInt(key)
                writeString(title)
                writeString(url)
                writeInt(videoPercent)
            }

            companion object CREATOR : Parcelable.Creator<FileData> {
                override fun createFromParcel(parcel: Parcel): FileData {
                    return FileData(
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<FileData?> = arrayOfNulls(size)

            }
        }

        /**
         * Same two-int layout as ExamData, kept as a separate type so that Section lists stay
         * distinct.
         */
        @SuppressLint("ParcelCreator")
        data class LiveData(
            val completionConditions: Int,
            val key: Int
        ) : Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                writeInt(completionConditions)
                writeInt(key)
            }

            companion object CREATOR : Parcelable.Creator<LiveData> {
                override fun createFromParcel(parcel: Parcel): LiveData {
                    return LiveData(parcel.readInt(), parcel.readInt())
                }

                override fun newArray(size: Int): Array<LiveData?> = arrayOfNulls(size)

            }
        }

        /**
         * Order is completionConditions, key, uploadType, videoPercent; this read order must
         * match.
         */
        @SuppressLint("ParcelCreator")
        data class VideoData(
            val completionConditions: Int,
            val key: Int,
            val uploadType: String,
            val videoPercent: Int
        ) : Parcelable {
            override fun describeContents(): Int = 0
            /**
             * Writes the four fields in declaration order; the creator below reads them back in
             * that order.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                writeInt(completionConditions)
                writeInt(key)
                writeString(uploadType)
                writeInt(videoPercent)
            }

            companion object CREATOR : Parcelable.Creator<VideoData> {
                override fun createFromParcel(parcel: Parcel): VideoData {
                    return VideoData(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<VideoData?> = arrayOfNulls(size)

            }
        }

        override fun describeContents(): Int = 0
        /**
         * Order is children, edit, examData, fileData, id, liveData, name, type, videoData; each
         * list is preceded by its size.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeInt(children.size)
            children.onEach {
                writeValue(it)
            }
            // The boolean is stored as an int, 1 or 0; the reader treats any nonzero value as
            // true.
            writeInt(if (edit) 1 else 0)
            writeInt(examData.size)
            examData.onEach {
                it.writeToParcel(this, 0)
            }
            writeInt(fileData.size)
            fileData.onEach {
                it.writeToParcel(this, 0)
            }
            writeString(id)
            writeInt(liveData.size)
            liveData.onEach {
                it.writeToParcel(this, 0)
            }
            writeString(name)
            writeInt(type)
            writeInt(videoData.size)
            videoData.forEach {
                it.writeToParcel(this, 0)
            }
        }

        companion object CREATOR : Parcelable.Creator<Section> {
            /**
             * Reads the nine fields in the order writeToParcel wrote them; each nested list
             * delegates to its element's CREATOR.
             */
            override fun createFromParcel(parcel: Parcel): Section {
                return Section(
                    parcel.readInt().let { count ->
                        ArrayList<Any?>(count).apply {
                            // Restores the untyped children list through readValue, one call per
                            // stored element.
                            repeat(count) {
                                add(parcel.readValue(Any::class.java.classLoader))
                            }
                        }
                    },
                    parcel.readInt() != 0,
                    parcel.readInt().let { count ->
                        ArrayList<ExamData>(count).apply {
                            // For two stored exams, this reads the count 2, then four ints, two
                            // per ExamData.
                            repeat(count) {
                                add(ExamData.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readInt().let { count ->
                        ArrayList<FileData>(count).apply {
                            // Each FileData consumes three ints and three strings, so the count
                            // must be exact, or the id read that follows goes wrong.
                            repeat(count) {
                                add(FileData.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readString()!!,
                    parcel.readInt().let { count ->
                        ArrayList<LiveData>(count).apply {
                            // Reads the live entries that sit between id and name in the stream.
                            repeat(count) {
                                add(LiveData.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt().let { count ->
                        ArrayList<VideoData>(count).apply {
                            // The last item in a section; afterwards the parcel is positioned at
                            // the next section, or at the end.
                            repeat(count) {
                                add(VideoData.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            /**
             * Creates a typed, null-filled array of the requested size, as the Parcelable contract
             * requires.
             */
            override fun newArray(size: Int): Array<Section?> = arrayOfNulls(size)

        }
    }
}
