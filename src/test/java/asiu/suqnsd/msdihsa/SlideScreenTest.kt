/*
 * Drives the slide screen with synthetic touches sent straight to the arrow view and checks what
 * each gesture leads to. A slide past the end opens the site a second later, and a short or flat
 * one snaps back. Ten short slides followed by a touch-down bring up the article list. The other
 * tests reuse these helpers to reach the list or the web screen.
 */
package asiu.suqnsd.msdihsa

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Each event has down and event times of 0 and no meta state, so gestures carry no timing. y
 * defaults to 0, which the snap-back test treats as a flat move.
 */
fun Activity.touch(action: Int, x: Float, y: Float = 0f) {
    findViewById<View>(R.id.arrow).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
}

fun Activity.slide(dx: Float, dy: Float = 0f) {
    touch(MotionEvent.ACTION_DOWN, 0f)
    touch(MotionEvent.ACTION_MOVE, dx, dy)
    touch(MotionEvent.ACTION_UP, dx, dy)
}

/** How far the arrow goes: the frame's width less the arrow's. */
val Activity.end get() = findViewById<View>(R.id.cont).width - findViewById<View>(R.id.arrow).width

/**
 * Each of the ten 10 px slides stops far short of the end. The list only appears on the touch-down
 * that follows them, as moreThanNineTriesShowTheArticleList checks.
 */
fun Activity.openList() {
    repeat(10) { slide(10f) }
    touch(MotionEvent.ACTION_DOWN, 0f)
}

/**
 * Moves the main looper clock 1100 ms ahead, just past the one-second delay the tests expect, so
 * delayed posts run.
 */
fun waitASecond() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

@RunWith(RobolectricTestRunner::class)
class SlideScreenTest {
    private val controller = launchApp()
    private val activity = controller.get()
    private val arrow = activity.findViewById<View>(R.id.arrow)
    private val bar = activity.findViewById<View>(R.id.slide_fill)

    @Test
    fun launchFadesSlideScreenIn() {
        assertTrue(activity.application is IKjmsad)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cont).visibility)
        assertEquals(1f, activity.findViewById<View>(R.id.cont).alpha)
    }

    @Test
    fun slidePastEndOpensTheAddressASecondLater() {
        // One pixel past the end with a 5 px vertical drift counts as complete. The bar fills at
        // once, before the looper runs, while the web view appears only after the delay.
        activity.slide(activity.end + 1f, 5f)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, bar.layoutParams.width)
        idle()
        assertEquals(View.INVISIBLE, arrow.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.welcome).visibility)
        assertNull(activity.findViewById(R.id.web_view))
        waitASecond()
        val web = activity.findViewById<WebView>(R.id.web_view)
        assertEquals(activity.getString(R.string.site_url), shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun shortOrFlatSlideSnapsBack() {
        val start = bar.layoutParams.width
        activity.touch(MotionEvent.ACTION_DOWN, 0f)
        activity.touch(MotionEvent.ACTION_MOVE, 40f, 3f)
        assertEquals(40f, arrow.translationX)
        assertEquals(40, bar.layoutParams.width)
        activity.touch(MotionEvent.ACTION_UP, 40f, 3f)
        assertEquals(0f, arrow.translationX)
        assertEquals(start, bar.layoutParams.width)

        activity.touch(MotionEvent.ACTION_DOWN, 0f)
        // With y left at 0 the move is flat, so even past the end it moves neither the arrow nor
        // the bar, and nothing opens a second later.
        activity.touch(MotionEvent.ACTION_MOVE, activity.end + 1f)
        assertEquals(0f, arrow.translationX)
        assertEquals(start, bar.layoutParams.width)
        waitASecond()
        assertEquals(View.VISIBLE, arrow.visibility)
        assertNull(activity.findViewById(R.id.web_view))
    }

    @Test
    fun moreThanNineTriesShowTheArticleList() {
        repeat(10) { activity.slide(10f) }
        idle()
        assertNull(activity.findViewById(R.id.rv))
        activity.touch(MotionEvent.ACTION_DOWN, 0f)
        idle()
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.rv).childCount)
    }

    @Test
    fun closeStopsThePendingFade() {
        activity.openList()
        // Tearing the activity down while the list is still pending must cancel it, so running the
        // looper afterwards adds no list.
        controller.pause().stop().destroy()
        idle()
        assertNull(activity.findViewById(R.id.rv))
    }
}
