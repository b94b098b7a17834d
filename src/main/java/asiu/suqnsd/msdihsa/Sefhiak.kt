/*
 * Shows a slide-to-continue screen, then leads either to a site loaded from a string resource or
 * to an article list whose entries open in an in-app WebView. The arrow's touch listener feeds
 * drags to moveSlide, which moves the arrow and widens a fill bar, while releaseSlide counts and
 * resets unfinished attempts. A full drag locks input, clears canBack and schedules openSite. More
 * than nine releases swap to the article list instead. Both web paths share WebView settings and a
 * fade-in on page finish, and onBackPressed uses canBack to choose between rebuilding the list and
 * walking WebView history.
 */
package asiu.suqnsd.msdihsa

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appsee.Appsee
import kotlin.math.roundToInt

class Sefhiak : AppCompatActivity() {

    /**
     * Number of drags released without completing. Raised only by releaseSlide; the touch listener
     * switches to the article list once it exceeds 9.
     */
    var tryCount = 0
    /**
     * Cleared once a drag reaches the end of the track, so later touches and releases neither move
     * the arrow nor raise tryCount.
     */
    var canTouch = true
    /**
     * True until the slide succeeds. onBackPressed reads it to tell a site opened by sliding
     * (false) from an article opened from the list (true).
     */
    private var canBack = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sefhiak)
        Appsee.start()
        // Posted so it runs after layout, when the container and arrow widths are measured values
        // instead of 0.
        findViewById<FrameLayout>(R.id.cont).post  {
            var startX = 0F
            var startY = 0F
            // Distance the arrow has to be dragged, measured once after layout
            val width = findViewById<FrameLayout>(R.id.cont).width - findViewById<ImageButton>(R.id.arrow).width
            // Original fill width, captured once and used by every reset to restore the bar.
            var lpWidth = findViewById<View>(R.id.slide_fill).layoutParams.width
            // Slide gesture; after more than 9 released attempts the article list is shown instead
            findViewById<ImageButton>(R.id.arrow).setOnTouchListener { _, event ->
                when {
                    // Checked before canTouch, so after ten counted releases any touch event, even
                    // a press, triggers showArticleList.
                    tryCount > 9 -> showArticleList()
                    // Any action other than down or move, including up and cancel, is handled as a
                    // release.
                    canTouch -> when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            startX = event.rawX
                            startY = event.rawY
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // Example: container 1000 px, arrow 200 px gives width 800; a press at
                            // rawX 100 dragged to 950 gives translationX 850, which passes the 800
                            // limit.
                            moveSlide(event,startX,width,startY,tryCount,lpWidth)
                        }
                        else -> {
                            releaseSlide(lpWidth)
                        }
                    }
                }
                true
            }
        }
        // Starts the container fade while the posted listener setup is still pending.
        fadeInSlider()
    }
    /**
     * Three titled categories of article links. The list screen builds its adapter from this same
     * list each time it is shown.
     */
    private var data = arrayListOf(
        Item("Основы покера",arrayListOf(
            SubItem("Правила покера: как научиться играть в покер", "https://pokerguide.example/pravila_pokera"),
            SubItem("Виды покера", "https://pokerguide.example/vidi_pokera"),
            SubItem("Чарт стартовых рук", "https://pokerguide.example/chart_startovih_ruk"),
            SubItem("Все термины в покере", "https://pokerguide.example/slovarj_pokera")
    )),
        Item("Стратегии игры в покер", arrayListOf(
            SubItem("Стратегия игры в разз", "https://pokerguide.example/strategiya_igri_v_razz"),
            SubItem("Стратегия русского покера","https://pokerguide.example/strategiya_russkogo_pokera"),
            SubItem("Базовая стратегия игры в омаху","https://pokerguide.example/strategy_omaha"),
            SubItem("Стратегия ABC покера","https://pokerguide.example/strategy_abc_poker"),
            SubItem("Базовая","https://pokerguide.example/"),
            SubItem("Стратегия игры на PokerStars","https://pokerguide.example/strategy_pokerstars"),
            SubItem("Стратегия покера для турниров","https://pokerguide.example/strategy_turnirov"),
            SubItem("Стратегия покера для новичков","https://pokerguide.example/strategiya_pokera_dlya_novichkov"),
            SubItem("Стратегия ГТО покера","https://pokerguide.example/strategiya_gto_pokera")
            )),
        Item("Как заработать на покере в 2018 году", arrayListOf(
            SubItem("Заработок на покере в социальных сетях","https://pokerguide.example/zarabotok_v_socialjnih_setyah"),
            SubItem("Заработок в покере на партнерской программе","https://pokerguide.example/zarobotok_na_partnerskoj_programme"),
            SubItem("Заработок на ПокерСтарс в 2018 году: подробности, описание стратегии и советы новичкам", "https://pokerguide.example/zarabotok_na_pokerstars"),
            SubItem("Заработок на покере без вложений","https://pokerguide.example/zarobotok_bez_vlozhenij")
        ))
        )
    internal fun showArticleList() {
        // The swap happens in the end action, so the old screen finishes fading over 500 ms before
        // its content view is replaced. After setContentView, lookups only find views of the new
        // layout.
        findViewById<FrameLayout>(R.id.cont).animate().alpha(0f).setDuration(500).withEndAction {
            setContentView(R.layout.list)
            findViewById<LinearLayout>(R.id.article_list).alpha = 0f
            findViewById<LinearLayout>(R.id.article_list).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.article_list).animate().alpha(1f).setDuration(500)
            findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv).adapter = MaAdapter(data)
        }
    }
    /**
     * Reached only after a successful slide. It fades the slider out, loads the web layout and
     * opens the configured site URL without intercepting links, so the page can navigate freely.
     */
    internal fun openSite() {
        findViewById<FrameLayout>(R.id.cont).animate().alpha(0f).setDuration(500).withEndAction {
            findViewById<FrameLayout>(R.id.cont).visibility = View.GONE
            setContentView(R.layout.web)
            fadeInWebScreen()
            findViewById<WebView>(R.id.web_view).settings.javaScriptEnabled = true
            findViewById<WebView>(R.id.web_view).settings.cacheMode = WebSettings.LOAD_DEFAULT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                findViewById<WebView>(R.id.web_view).settings.safeBrowsingEnabled = true
            }
            findViewById<WebView>(R.id.web_view).settings.domStorageEnabled = true
            findViewById<WebView>(R.id.web_view).settings.setGeolocationEnabled(false)
            findViewById<WebView>(R.id.web_view).settings.databaseEnabled = true
            findViewById<WebView>(R.id.web_view).settings.supportMultipleWindows()
            // Both onReceivedError overloads only log and defer to the base class. The
            // code-and-description form and the request form are separate callbacks the WebView
            // may call.
            findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {
                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    Log.d("Error", "errorcode " + errorCode)
                    Log.d("Error", "description " + description)
                    Log.d("Error", "failingUrl " + failingUrl)
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    Log.d("Error", "request " + request)
                    Log.d("Error", "error " + error)
                }

                // Runs for every finished page, so each navigation hides the loading text and
                // re-fades the WebView from 0 to 1 over 500 ms.
                override fun onPageFinished(view: WebView?, url: String?) {

                    findViewById<TextView>(R.id.loading).visibility = View.INVISIBLE
                    findViewById<WebView>(R.id.web_view).alpha = 0f
                    findViewById<WebView>(R.id.web_view).visibility = View.VISIBLE
                    findViewById<WebView>(R.id.web_view).animate().alpha(1f).setDuration(500)
                    super.onPageFinished(view, url)
                }
            }
            findViewById<WebView>(R.id.web_view).webChromeClient = object: WebChromeClient() {}
            findViewById<WebView>(R.id.web_view).loadUrl(resources.getString(R.string.site_url))

        }
    }
    /**
     * Expects the web layout to be the current content view; it is called right after
     * setContentView(R.layout.web).
     */
    internal fun fadeInWebScreen() {
        findViewById<FrameLayout>(R.id.web_screen).alpha = 0f
        findViewById<FrameLayout>(R.id.web_screen).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.web_screen).animate().alpha(1f).setDuration(500)
    }
    /**
     * The canTouch guard keeps a late release after a successful slide from counting as a failure
     * or snapping the bar back.
     */
    internal fun releaseSlide(lpWidth: Int) {
        if (canTouch) {
            tryCount++
            findViewById<ImageButton>(R.id.arrow).translationX = 0F
            val lp = findViewById<View>(R.id.slide_fill).layoutParams
            lp.width = lpWidth
            findViewById<View>(R.id.slide_fill).layoutParams = lp
        }
    }
    /**
     * Works from raw screen coordinates, so translationX is the horizontal distance from the press
     * point. A leftward drag (negative value) leaves the arrow and fill where the last rightward
     * move put them.
     */
    internal fun moveSlide(motionEvent: MotionEvent, startX: Float, width: Int, startY: Float, tryCount: Int, lpWidth: Int) {
        val translationX = motionEvent.rawX - startX
        if (translationX > 0) {
            findViewById<ImageButton>(R.id.arrow).translationX = translationX
            val lp = findViewById<View>(R.id.slide_fill).layoutParams
            // The fill bar follows the arrow, with its width in pixels equal to the rounded
            // offset.
            lp.width = translationX.roundToInt()
            findViewById<View>(R.id.slide_fill).layoutParams = lp
        }
        // Passing the track length decides the attempt within the move itself, without waiting for
        // the finger to lift.
        if (translationX > width) {
            // Success also needs rawY to differ from the press point by any amount. A perfectly
            // level drag past the end is reset instead and does not add to tryCount.
            if (startY != motionEvent.rawY) {
                // Both flags are cleared before the animation, so further moves and releases
                // during the fade are ignored.
                canTouch = false
                canBack = false
                val lp = findViewById<View>(R.id.slide_fill).layoutParams
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                findViewById<View>(R.id.slide_fill).layoutParams = lp
                // Timeline: 300 ms arrow fade, then the welcome text shows, then after 1000 ms
                // openSite starts its own 500 ms fade.
                findViewById<ImageButton>(R.id.arrow).animate().alpha(0F).setDuration(300).withEndAction  {
                    findViewById<ImageButton>(R.id.arrow).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.welcome).visibility =View.VISIBLE
                    Handler().postDelayed({ openSite() }, 1000)
                }
            }else {
                // Snaps the arrow and fill back without counting an attempt, so the user can try
                // again in the same gesture.
                findViewById<ImageButton>(R.id.arrow).translationX = 0F
                val lp = findViewById<View>(R.id.slide_fill).layoutParams
                lp.width = lpWidth
                findViewById<View>(R.id.slide_fill).layoutParams = lp
            }
        }
    }
    /**
     * Sets alpha to 0 before making the container visible, so it never flashes at full opacity.
     */
    private fun fadeInSlider() {
        findViewById<FrameLayout>(R.id.cont).alpha = 0f
        findViewById<FrameLayout>(R.id.cont).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.cont).animate().alpha(1f).setDuration(500).start()
    }
    /**
     * Each lookup uses safe calls because only the current layout's views exist. Cancelling a
     * ViewPropertyAnimator skips its withEndAction, so no layout swap starts after destroy.
     */
    override fun onDestroy() {
        findViewById<WebView>(R.id.web_view)?.animate()?.cancel()
        findViewById<LinearLayout>(R.id.article_list)?.animate()?.cancel()
        findViewById<FrameLayout>(R.id.cont)?.animate()?.cancel()
        findViewById<FrameLayout>(R.id.web_screen)?.animate()?.cancel()
        super.onDestroy()
    }

    /**
     * A WebView being present means the web layout is showing. Other screens fall through to the
     * default back behavior.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.web_view) != null) {
            // Set only when the page came from the list: back rebuilds and fades in the list, the
            // same way showArticleList does.
            if (canBack) {
                setContentView(R.layout.list)
                findViewById<LinearLayout>(R.id.article_list).alpha = 0f
                findViewById<LinearLayout>(R.id.article_list).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.article_list).animate().alpha(1f).setDuration(500)
                findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.rv).adapter = MaAdapter(data)
            } else {
                // A site reached by sliding steps back through WebView history first and leaves
                // the activity only when there is no history.
                if (findViewById<WebView>(R.id.web_view).canGoBack()) {
                    findViewById<WebView>(R.id.web_view).goBack()
                } else {
                    super.onBackPressed()
                }
            }
        } else {
            super.onBackPressed()
        }
    }
    /**
     * Takes the URL of a chosen list entry. It fades the list out for 500 ms, then builds the web
     * screen with the same settings as openSite.
     */
    fun openArticle(url: String) {
        findViewById<LinearLayout>(R.id.article_list).animate().alpha(0f).setDuration(500).withEndAction {
            findViewById<FrameLayout>(R.id.cont).visibility = View.GONE
            setContentView(R.layout.web)
            fadeInWebScreen()
            findViewById<WebView>(R.id.web_view).settings.javaScriptEnabled = true
            findViewById<WebView>(R.id.web_view).settings.cacheMode = WebSettings.LOAD_DEFAULT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                findViewById<WebView>(R.id.web_view).settings.safeBrowsingEnabled = true
            }
            findViewById<WebView>(R.id.web_view).settings.domStorageEnabled = true
            findViewById<WebView>(R.id.web_view).settings.setGeolocationEnabled(false)
            findViewById<WebView>(R.id.web_view).settings.databaseEnabled = true
            findViewById<WebView>(R.id.web_view).settings.supportMultipleWindows()
            findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {
                // Returning true from both overloads means the WebView never follows link
                // navigations, so the article page stays on the loaded URL.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    return true
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return true
                }

                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    Log.d("Error", "errorcode " + errorCode)
                    Log.d("Error", "description " + description)
                    Log.d("Error", "failingUrl " + failingUrl)
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    Log.d("Error", "request " + request)
                    Log.d("Error", "error " + error)
                }

                // Same fade-in as in openSite: the loading text hides and the WebView appears once
                // the article has loaded.
                override fun onPageFinished(view: WebView?, url: String?) {
                    findViewById<TextView>(R.id.loading).visibility = View.INVISIBLE
                    findViewById<WebView>(R.id.web_view).alpha = 0f
                    findViewById<WebView>(R.id.web_view).visibility = View.VISIBLE
                    findViewById<WebView>(R.id.web_view).animate().alpha(1f).setDuration(500)
                    super.onPageFinished(view, url)
                }
            }
            findViewById<WebView>(R.id.web_view).webChromeClient = object : WebChromeClient() {}
            // Loaded directly with loadUrl, so this first load does not pass through
            // shouldOverrideUrlLoading.
            findViewById<WebView>(R.id.web_view).loadUrl(url)
        }
    }
}
