/*
 * Runs as a single JUnit test that walks the app step by step. It keeps its own stack of activity
 * controllers, starting from the launcher intent. After the launch and after every step it calls
 * settle, which idles the looper, opens or tears down the activities the app started or finished,
 * prints the latest toast and captures the top screen. Steps reach only the top activity, because
 * the windows of every activity under it are passed to Screen as hidden.
 */
package com.sy277

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The app's host (the start command, not a test): launches the launcher activity as the system would,
 * follows each activity the app starts, and after each step prints the screen's texts and writes a PNG of it
 * under target/screens. Steps, from -Dsteps, split by ';': "TEXT" taps what shows TEXT, "LABEL=TEXT" types
 * into a field, "icon:N" taps the Nth icon, "back" presses back, "launch" starts the app again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class Host {
    /**
     * settle asks this application's shadow for the next activity the app started.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Activities in start order; the last one is on top and receives back presses.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    /**
     * Numbers the screenshots from 1 across the whole run.
     */
    private var shot = 0

    @Test
    fun run() {
        File("target/screens").mkdirs()
        launch()
        settle()
        // Blank segments are dropped, so "a;;b;" runs two steps; with no -Dsteps, only the launch
        // screen is shown.
        for (step in System.getProperty("steps", "").split(';').filter { it.isNotBlank() }) {
            println("> $step")
            // Computed before the step, so a tap cannot reach the windows of a covered activity.
            val hidden = hidden()
            // Cases are tried in order, so any step containing '=' types, and only text without
            // '=' is tapped.
            when {
                step == "launch" -> launch()
                // Sent to the top activity; if it finishes, settle tears it down.
                step == "back" -> @Suppress("DEPRECATION") stack.last().get().onBackPressed()
                // "icon:1" taps the second clickable node that shows no text.
                step.startsWith("icon:") -> Screen.clickIcon(step.substring(5).toInt(), hidden)
                '=' in step -> Screen.type(step.substringBefore('='), step.substringAfter('='), hidden)
                else -> Screen.click(step, hidden)
            }
            settle()
        }
    }

    /**
     * Defaults to the launcher intent, as the system would use; an intent the app started is
     * passed instead. setup drives the new activity through create, start, resume and visible.
     */
    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!) {
        stack += Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    /** Opens what the app started, closes what it finished, then shows the screen. */
    private fun settle() {
        Screen.idle()
        // Recurses until no started intent is left, so a chain of starts all open, each on top,
        // before anything is closed or drawn.
        shadowOf(app).nextStartedActivity?.let { launch(it); return settle() }
        // Finishing activities are driven through pause, stop and destroy and dropped from the
        // stack, wherever they sit in it.
        stack.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); stack -= it }
        Screen.idle()
        // Only the latest toast is printed, then reset so the next step does not print it again.
        ShadowToast.getLatestToast()?.let { println("toast: ${ShadowToast.getTextOfLatestToast()}"); ShadowToast.reset() }
        val top = stack.lastOrNull() ?: return println("(the app has closed)")
        println("== ${top.get().javaClass.simpleName}")
        Screen.texts(hidden()).filter { it.isNotBlank() }.forEach { println("  $it") }
        // Windows come bottom first, so the bitmap takes the bottom window's size and each later
        // window, such as a dialog, is drawn over it. Hidden windows are left out.
        val windows = Screen.windows(hidden())
        val bitmap = Bitmap.createBitmap(windows[0].width, windows[0].height, Bitmap.Config.ARGB_8888)
        windows.forEach { it.draw(Canvas(bitmap)) }
        val file = File("target/screens/${++shot}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  [screenshot ${file.path}]")
    }

    /** The windows of the activities under the top one. */
    private fun hidden() = stack.dropLast(1).map { it.get().window.decorView }.toSet()
}
