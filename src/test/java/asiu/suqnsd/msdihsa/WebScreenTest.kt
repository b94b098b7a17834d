/*
 * Checks the two web screens. An article opened from the list blocks every link and shows its page
 * only once loading finishes. The site opened by the slide lets links load, and its back key walks
 * the page history before anything else. Each WebView's client and history are reached through
 * Robolectric shadows.
 */
package asiu.suqnsd.msdihsa

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WebScreenTest {
    private val activity = launchApp().get()
    /**
     * A getter, so each use looks the view up again, since the web view is created and removed as
     * screens change.
     */
    private val web get() = activity.findViewById<WebView>(R.id.web_view)

    private fun openArticle() {
        activity.openList()
        idle()
        activity.section(0).performClick()
        idle()
        activity.articles(0).getChildAt(0).performClick()
        idle()
    }

    @Test
    fun articleLoadsWithoutFollowingLinks() {
        openArticle()
        val url = "https://pokerguide.example/pravila_pokera"
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient
        // Returning true stops the article page from following any other link.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://pokerguide.example/vidi_pokera"))
        // A load error is logged with its code under the Error tag and leaves the page hidden.
        client.onReceivedError(web, -2, "offline", url)
        assertTrue(ShadowLog.getLogsForTag("Error").any { it.msg == "errorcode -2" })
        assertEquals(View.INVISIBLE, web.visibility)
        client.onPageFinished(web, url)
        idle()
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.loading).visibility)
        assertEquals(View.VISIBLE, web.visibility)
        assertEquals(1f, web.alpha)
    }

    @Test
    fun backFromAnArticleReturnsToTheList() {
        openArticle()
        activity.onBackPressed()
        idle()
        assertNull(web)
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.rv).childCount)
    }

    @Test
    fun slideWebScreenFollowsLinksAndGoesBackInHistory() {
        activity.slide(activity.end + 1f, 5f)
        idle()
        waitASecond()
        val url = activity.getString(R.string.site_url)
        val client = shadowOf(web).webViewClient
        assertFalse(client.shouldOverrideUrlLoading(web, url + "vidi_pokera"))
        client.onPageFinished(web, url)
        idle()
        assertEquals(View.VISIBLE, web.visibility)
        activity.onBackPressed()
        // With no history, back must not call goBack. Once two entries are pushed, back goes back
        // one page and the list does not appear.
        assertEquals(0, shadowOf(web).goBackInvocations)
        shadowOf(web).pushEntryToHistory(url)
        shadowOf(web).pushEntryToHistory(url + "vidi_pokera")
        activity.onBackPressed()
        idle()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertNull(activity.findViewById(R.id.rv))
    }
}
