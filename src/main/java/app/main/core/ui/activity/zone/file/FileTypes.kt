package app.main.core.ui.activity.zone.file

/** File extensions by the kind of viewer that opens them. */
object FileTypes {

    fun imageTypes() = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")

    fun videoTypes() = listOf("mp4", "avi", "mov", "3gp", "mkv", "flv", "wmv", "rmvb", "m4v")

    fun docTypes() = listOf("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt")
}
