/*
 * Robolectric tests of the privacy-policy activity. Each test gets a freshly set-up activity and
 * either checks what it shows or moves the main looper's clock to check its timed work. An ad is
 * expected after five seconds and the settings screen after fifty-five. The back arrow must finish
 * the activity so that neither happens. The ad stub keeps the last shown ad in a static field, so
 * the ad tests reset it first.
 */
package com.mirodex.flight.activities

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.webkit.WebSettings
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import kotlinx.android.synthetic.main.activity_private.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PrivateActivityTest {
    /**
     * A field, so JUnit's new instance per test method gives each test its own activity, already
     * created, started and resumed.
     */
    private val controller = Robolectric.buildActivity(PrivateActivity::class.java).setup()
    private val activity = controller.get()

    /**
     * Advances the main looper's clock, running tasks that fall due; calls add up, so 4 then 1
     * second reaches the five-second mark.
     */
    private fun runMainLooperFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun opensThePolicyPage() {
        // Colors compare as signed ints: 0xFFFFFFFF becomes -1 through toInt.
        assertEquals(0xFFFFFFFF.toInt(), (activity.toolbar.background as ColorDrawable).color)
        assertEquals("隐私政策", activity.toolbar_title.text)
        assertEquals(0xFF000000.toInt(), activity.toolbar_title.currentTextColor)
        assertEquals(View.VISIBLE, activity.toolbar_left_image_back.visibility)
        assertNotNull(activity.toolbar_left_image_back.drawable)
        val settings = activity.webview.settings
        assertTrue(settings.javaScriptEnabled && settings.domStorageEnabled && settings.supportZoom())
        assertFalse(settings.displayZoomControls || settings.mediaPlaybackRequiresUserGesture)
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, settings.cacheMode)
        assertEquals("https://docs.example/flashlight/privacy.html", shadowOf(activity.webview).lastLoadedUrl)
    }

    @Test
    fun backArrowFinishesAndCancelsTheTimers() {
        TTFullScreenVideoAd.lastShown = null
        activity.toolbar_left_image_back.performClick()
        assertTrue(activity.isFinishing)
        // Destroyed before the clock moves, so the 55 seconds that follow pass both delays and
        // nothing may show or start.
        controller.pause().stop().destroy()
        runMainLooperFor(55)
        assertNull(TTFullScreenVideoAd.lastShown)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun showsTheAdAfterFiveSeconds() {
        TTFullScreenVideoAd.lastShown = null
        runMainLooperFor(4)
        assertNull(TTFullScreenVideoAd.lastShown)
        runMainLooperFor(1)
        val ad = TTFullScreenVideoAd.lastShown!!
        assertSame(activity, ad.shownIn)
        assertEquals(TTAdConstant.RitScenes.GAME_GIFT_BONUS, ad.shownFor)
        val downloads = ad.appDownloadListener!!
        downloads.onDownloadActive(100, 10, "app.apk", "app")
        downloads.onDownloadActive(100, 20, "app.apk", "app")
        assertTrue(activity.mHasShowDownloadActive)
        downloads.onIdle()
        assertFalse(activity.mHasShowDownloadActive)
    }

    @Test
    fun opensSettingsAfterFiftyFiveSeconds() {
        // One second short of the settings delay; the next call crosses it.
        runMainLooperFor(54)
        assertNull(shadowOf(activity).nextStartedActivity)
        runMainLooperFor(1)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        assertNotNull(Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get())
    }
}
