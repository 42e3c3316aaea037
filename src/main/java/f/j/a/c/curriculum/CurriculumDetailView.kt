package f.j.a.c.curriculum

import com.dravotor.smarteducation.model.response.base.ZoneResponse
import com.dravotor.smarteducation.model.response.curriculum.CurriculumDetailData
import com.teldetia.base.view.BaseView

interface CurriculumDetailView : BaseView {
    /**
     * Showing and hiding the loading state are separate calls, and nothing in this type forces
     * them to come in pairs.
     */
    fun showDetailLoading()
    fun hideDetailLoading()
    /**
     * The detail may be null, so implementations must check it before use.
     */
    fun showCurriculumDetail(detail: CurriculumDetailData?)
    /**
     * Keys and values are typed Any, so each entry needs a check or cast before use.
     */
    fun showDetailExtras(extras: HashMap<Any, Any>)
    /**
     * Hands over the whole ZoneResponse rather than an unwrapped payload.
     */
    fun showDetailResponse(response: ZoneResponse<Any>?)
    /**
     * The chapter names are passed beside the child instead of being read from it.
     */
    fun showChapterChild(child: CurriculumDetailData.CourseChapterInfo.Children, chapterNames: List<String>)
    fun onDetailError(message: String?)
}
