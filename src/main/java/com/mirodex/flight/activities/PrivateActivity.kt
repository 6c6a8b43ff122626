/*
 * Shows a web page in a WebView under a simple toolbar and, on timers, asks the ad SDK for a
 * full-screen video ad and shows it as soon as its video is cached. onCreate configures the views,
 * loads the page, then schedules the ad work on a Handler. The timed callback must run initAd
 * before loadAd, because loadAd dereferences mTTAdNative. The SDK's cached callback then leads to
 * showAd, which uses the ad stored by the load callback. onDestroy clears every pending callback.
 */
package com.mirodex.flight.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.WebSettings
import androidx.core.content.ContextCompat
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.mirodex.flight.R
import com.mirodex.flight.config.TTAdManagerHolder
import com.mirodex.flight.view.click
import kotlinx.android.synthetic.main.activity_private.*

class PrivateActivity : SimpleActivity() {
    // Stays null until initAd runs from the 5000 ms callback.
    private var mTTAdNative: TTAdNative? = null
    // Set in onFullScreenVideoAdLoad; showAd checks it for null before showing.
    private var mttFullVideoAd: TTFullScreenVideoAd? = null
    // Goes false when the ad material arrives and true once the video is cached.
    private var mIsLoaded: Boolean = false
    // Reset by onIdle and set by the first onDownloadActive report.
    var mHasShowDownloadActive = false
    // Chooses which AdSlot branch loadAd builds; with true, the slot carries an expected view
    // size.
    private var mIsExpress = true

    private var adSlot: AdSlot? = null

    // Built with no Looper argument while the activity is constructed, so its runnables run on the
    // main thread.
    private val handler = Handler()

    // initView runs before start so the WebView settings are in place before the page loads.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_private)
        initView()
        start()
        csjAdLoad()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        toolbar_left_image_back?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.black_back2))
        toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        toolbar_title?.text = "隐私政策"
        toolbar_title?.setTextColor(ContextCompat.getColor(this, R.color.black))
        toolbar_left_image_back?.visibility = View.VISIBLE
        // The back icon closes this screen and returns to whatever launched it.
        toolbar_left_image_back.click {
            finish()
        }

        // The settings object is changed in place and affects every load made after this point.
        val webSettings = webview.settings
        //如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true

        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true //手机适当
        webSettings.loadWithOverviewMode = true
        //支持缩放，默认为true, 但是源生WebView并不会显示缩放按钮
        webSettings.setSupportZoom(true)
        //设置内置的缩放控件。
        webSettings.builtInZoomControls = true
        //隐藏WebView自带的缩放控件。
        webSettings.displayZoomControls = false
        //设置缓存
        //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据
        //LOAD_CACHE_ELSE_NETWORK:只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        //允许访问文件
        webSettings.allowFileAccess = true
        // Lets page scripts open windows without a user gesture.
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        // Used only when the page does not declare its own charset.
        webSettings.defaultTextEncodingName = "utf-8"

        //允许JS自动打开窗口
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.javaScriptEnabled = true
        //3.设置WebView可触摸放大缩小，默认true
        //4.设置此属性，可任意比例缩放，大视图模式
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        //6.应用可以有缓存
        //开启DomStorage缓存
        webSettings.setAppCacheEnabled(true)
        // Turns on the page's localStorage and sessionStorage.
        webSettings.domStorageEnabled = true

        webSettings.loadsImagesAutomatically = true
        //允许媒体的自动播放
        webSettings.mediaPlaybackRequiresUserGesture = false
    }

    private fun start() {
        // Because of LOAD_CACHE_ELSE_NETWORK, a cached copy of this page is used whenever one
        // exists.
        webview!!.loadUrl("https://docs.example/flashlight/privacy.html")
    }


    private fun csjAdLoad() {
        // Both delays count from onCreate and are independent: the ad request fires at 5000 ms,
        // the jump to SettingsActivity at 55000 ms, whether or not an ad was shown; onDestroy cancels both.
        handler.postDelayed({
            // Must come first: loadAd uses mTTAdNative with !! and would throw if it were still
            // null.
            initAd()
            loadAd("YOUR_AD_CODE_ID", 2)
        }, 5000)
        handler.postDelayed({
            // This activity is not finished, so pressing back from SettingsActivity returns here.
            startActivity(Intent(this, SettingsActivity::class.java))
        }, 55000)
    }


    override fun onDestroy() {
        // A null token removes all queued runnables, so neither timer fires after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


    private fun initAd() {
        //创建TTAdNative对象
        val ttAdManager = TTAdManagerHolder.get()
        // Created from the application context rather than from this activity.
        mTTAdNative = ttAdManager.createAdNative(applicationContext)
    }


    private fun loadAd(codeId: String, orientation: Int) {
        // The else branch builds the same slot but without a view size.
        if (mIsExpress) {
            //个性化模板广告需要传入期望广告view的宽、高，单位dp
            adSlot = AdSlot.Builder()
                    .setCodeId(codeId)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .setExpressViewAcceptedSize(100f, 500f)
                    .build()
        } else {
            adSlot = AdSlot.Builder()
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .setCodeId(codeId)
                    .build()
        }

        // Two callbacks drive the flow: onFullScreenVideoAdLoad stores the ad and attaches its
        // listeners, and the one-argument onFullScreenVideoCached then shows it.
        mTTAdNative!!.loadFullScreenVideoAd(adSlot,
                object : TTAdNative.FullScreenVideoAdListener {
                    // Errors are dropped, so no ad appears and the page and the 55000 ms jump
                    // carry on.
                    override fun onError(code: Int, message: String) {}
                    //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
                    override fun onFullScreenVideoCached() {}
                    //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
                    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                        mttFullVideoAd = ad
                        mIsLoaded = false

                        // Every interaction callback is empty, so closing or skipping the ad
                        // changes no state here.
                        mttFullVideoAd!!.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                            //广告展示
                            override fun onAdShow() {}

                            //视频下载条点击
                            override fun onAdVideoBarClick() {}

                            //视频播放完成
                            override fun onVideoComplete() {}

                            //视频跳过的回调
                            override fun onSkippedVideo() {}

                            //广告被关闭
                            override fun onAdClose() {}
                        })
                        ad.setDownloadListener(object : TTAppDownloadListener {
                            override fun onIdle() {
                                mHasShowDownloadActive = false
                            }

                            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                                // The flag latches on the first progress report, and later reports
                                // leave it true.
                                if (!mHasShowDownloadActive) {
                                    mHasShowDownloadActive = true
                                }
                            }

                            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {}

                            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {}

                            override fun onInstalled(fileName: String, appName: String) {}

                            override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {}
                        })
                    }

                    // Of the two cached overloads, only this one acts, so the ad is shown only
                    // after its video is cached.
                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                        mIsLoaded = true
                        showAd()
                    }
                }
        )
    }

    private fun showAd() {
        if (mttFullVideoAd != null) {
            // Shown over this activity with the GAME_GIFT_BONUS scene and no custom scene name.
            mttFullVideoAd!!.showFullScreenVideoAd(this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
        }
    }

}
