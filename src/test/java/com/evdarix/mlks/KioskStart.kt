package com.evdarix.mlks

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.mlks.core.KSApplication
import com.evdarix.mlks.core.KSRootActivity
import com.evdarix.onereader.feature.OneReaderActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.ApiServer

/**
 * The README's start command (`mvn -B -o -q test -Dtest=KioskStart`): runs the app under
 * Robolectric as its users start it, with the stand-in API server on the configured port and the
 * sample issue on the device, online (so the app syncs at start, as on a phone), and prints what
 * each screen shows (the first start's tutorials, the library, then the issue opened in the page
 * reader) and the calls the server got; writes target/kiosk-*.png when Robolectric's native
 * graphics run here. Not part of the test suite (its name is not *Test).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = KioskStart.App::class)
class KioskStart {

    /** The app, with the stand-in server started just before it: its HTTPS clients trust the server's certificate. */
    class App : KSApplication() {
        override fun onCreate() {
            server = ApiServer.start(8443, File("stubs"))
            super.onCreate()
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        File("stubs/issues/sample").copyRecursively(File(app.filesDir, "issues/sample"), overwrite = true)
        // The host's part: the device has its network, which Robolectric leaves off.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val activity = Robolectric.buildActivity(KSRootActivity::class.java).setup().get()
        show(activity, "start")
        activity.onBackPressed()
        show(activity, "library")
        activity.findViewById<RecyclerView>(R.id.fragment_library_page_issues).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val reader = Robolectric.buildActivity(OneReaderActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        show(reader, "reader")
        println("=== Calls the server got: ${server.received.map { "${it["service"].asString}/${it["method"].asString}" }}")
        server.stop()
    }

    private companion object {
        lateinit var server: ApiServer
    }

    private fun show(activity: Activity, name: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("=== Screen: $name (${activity.title}) ===")
        print(root)
        try {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/kiosk-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("(screenshot: target/kiosk-$name.png)")
        } catch (e: Throwable) {
            println("(no screenshot: ${e.message})")
        }
    }

    private fun print(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it)) }
    }
}
