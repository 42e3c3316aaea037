package com.dravotor.smarteducation

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Steps through the app's screens as a user would: wait, open what a screen started, tap list rows, read toasts. */
object Screens {

    /** Runs the main looper, its clock moving on (for delayed posts), until the condition holds. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in 15 s")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    fun click(v: View) {
        v.performClick()
        idle()
    }

    /** Opens the screen that [from] started last. */
    fun next(from: Activity): Activity = build(shadowOf(from).nextStartedActivity!!)

    fun build(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).setup().visible().get()
    }

    /** The text of the last toast, also when the toast shows its own view. */
    fun lastToast(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        return toast.view?.let { texts(it).firstOrNull() } ?: ShadowToast.getTextOfLatestToast()
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun rv(root: View, id: Int): RecyclerView = root.findViewById(id)!!

    /** The rows of a list's data (a list's header, footer or empty view is not counted). */
    fun count(root: View, id: Int): Int = rv(root, id).adapter.let { if (it is BaseQuickAdapter<*, *>) it.data.size else it?.itemCount ?: 0 }

    @Suppress("UNCHECKED_CAST")
    fun <T> items(root: View, id: Int): List<T> = (rv(root, id).adapter as BaseQuickAdapter<T, *>).data

    /** A list row as a view, laid out first when needed. */
    fun row(root: View, id: Int, position: Int): View {
        val list = rv(root, id)
        fun layout() {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 6000)
        }
        layout()
        list.findViewHolderForAdapterPosition(position)?.let { return it.itemView }
        list.scrollToPosition(position)
        layout()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun tap(root: View, id: Int, position: Int) = click(row(root, id, position))

    fun tapChild(root: View, listId: Int, position: Int, childId: Int) = click(row(root, listId, position).findViewById(childId)!!)

    /** The first shown view of the given class under root. */
    fun <T : View> find(root: View, cls: Class<T>): T? {
        if (cls.isInstance(root) && root.isShown) return cls.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), cls)?.let { return it }
        return null
    }
}
