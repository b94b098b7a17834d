/*
 * Checks that tapping a section row of the article list expands it into its articles, and that
 * tapping again collapses it and then expands it again. section takes a row's item view from the
 * RecyclerView holder at an adapter position, and its `!!` fails the test if that row is not laid
 * out. articles is the subitems container inside that row.
 */
package asiu.suqnsd.msdihsa

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

fun Activity.section(position: Int) =
    findViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(position)!!.itemView

fun Activity.articles(position: Int) = section(position).findViewById<LinearLayout>(R.id.subitems)

@RunWith(RobolectricTestRunner::class)
class ArticleListTest {
    private val activity = launchApp().get()

    @Test
    fun tappingASectionShowsAndHidesItsArticles() {
        activity.openList()
        idle()
        activity.section(1).performClick()
        idle()
        assertEquals(9, activity.articles(1).childCount)
        assertEquals("Стратегия игры в разз", (activity.articles(1).getChildAt(0) as TextView).text)
        activity.section(1).performClick()
        idle()
        // A collapsed section keeps its container but leaves it empty.
        assertEquals(0, activity.articles(1).childCount)
        activity.section(1).performClick()
        idle()
        assertEquals(9, activity.articles(1).childCount)
    }
}
