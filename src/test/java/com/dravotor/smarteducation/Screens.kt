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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** A field of a screen, also one held by a lazy delegate. */
fun Any.field(name: String): Any? {
    var c: Class<*> = javaClass
    while (c.declaredFields.none { it.name == name || it.name == "$name\$delegate" }) c = c.superclass
    val f = c.declaredFields.first { it.name == name || it.name == "$name\$delegate" }.apply { isAccessible = true }
    return f.get(this).let { if (it is Lazy<*>) it.value else it }
}

/** Steps through the app's screens as a user would: wait, open what a screen started, tap list rows, read toasts. */
object Screens {

    /** Runs the main looper by step (by default its clock moving on, for delayed posts) until the condition holds. */
    fun await(timeoutMs: Long = 15000, step: () -> Unit = { idle() }, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            step()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in $timeoutMs ms")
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

    /** Whether a toast showed text, set as its text or in its own view. */
    fun toastShown(text: String) = ShadowToast.showedToast(text) ||
        shadowOf(RuntimeEnvironment.getApplication()).shownToasts.any { t -> t.view?.let { texts(it).joinToString(" ").contains(text) } == true }

    fun awaitToast(text: String) = await { toastShown(text) }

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

    /** Every window on screen, bottom first: the activity and the popups over it. */
    @Suppress("UNCHECKED_CAST")
    fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    /** A shown view by id among all windows on screen (the popup library's window does not answer findViewById). */
    fun onScreen(id: Int): View? = roots().mapNotNull { find(it, id) }.firstOrNull { it.isShown }

    /** A view by id, walking the tree itself. */
    fun find(view: View, id: Int): View? {
        if (view.id == id) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), id)?.let { return it }
        return null
    }

    /** The first shown view of the given class under root. */
    fun <T : View> find(root: View, cls: Class<T>): T? {
        if (cls.isInstance(root) && root.isShown) return cls.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), cls)?.let { return it }
        return null
    }
}
