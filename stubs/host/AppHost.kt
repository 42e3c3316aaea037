package host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import backend.BackendServer
import com.dravotor.smarteducation.Screens
import com.dravotor.smarteducation.ui.activity.SplashActivity
import com.teldetia.network.base.NetworkApi
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The host that starts the program (README: "Start the program"): Robolectric stands in for the
 * device. It starts the backend stand-in, launches the app from its launcher with the real
 * Application, follows the screens the app opens on its own and saves a PNG of each, named after
 * its class, in the folder `screens/` (or -Dscreens=DIR). On the first-run consent screen it taps
 * accept, as a user would; then it starts the app a second time.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppHost {

    private val folder = File(System.getProperty("screens", "screens")).apply { mkdirs() }
    private var shot = 0

    @Test
    fun start() {
        val server = BackendServer.start(Integer.getInteger("backend.port", 0))
        System.setProperty(NetworkApi.BACKEND_PROPERTY, server.url())
        try {
            launch("first start")
            launch("second start")
        } finally {
            server.stop()
        }
    }

    private fun launch(name: String) {
        println("== $name")
        var intent: Intent? = Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        while (intent != null) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(cls, intent).setup().visible().get()
            settle()
            save(activity)
            // The consent screen waits for the user: accept it.
            Screens.onScreen(com.dravotor.smarteducation.R.id.tv_confirm)?.performClick()
            settle()
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    private fun settle() {
        // Requests run on Rx's threads; delayed work on the main looper needs its clock moved on.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(40)
        }
    }

    private fun save(activity: Activity) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val at = IntArray(2)
        Screens.roots().filter { it.isShown }.forEach {
            // Lay the window out once more so what arrived last is in place.
            it.measure(View.MeasureSpec.makeMeasureSpec(it.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(it.height, View.MeasureSpec.EXACTLY))
            it.layout(it.left, it.top, it.right, it.bottom)
            it.getLocationOnScreen(at)
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            it.draw(canvas)
            canvas.restore()
        }
        val file = File(folder, "%02d-%s.png".format(++shot, activity.javaClass.simpleName))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen ${file.path}")
    }
}
