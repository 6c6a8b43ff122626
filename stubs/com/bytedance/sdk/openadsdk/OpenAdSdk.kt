// Stand-in for the ad SDK, which no registry here serves: it fills every request with a new ad
// at once, and keeps what a shown ad was shown for, so that the app's own code runs.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context

object TTAdSdk {
    fun getAdManager() = TTAdManager()
}

class TTAdManager {
    fun createAdNative(context: Context) = TTAdNative()
}

enum class TTAdLoadType { LOAD }

object TTAdConstant {
    enum class RitScenes { GAME_GIFT_BONUS }
}

class AdSlot(val codeId: String?, val loadType: TTAdLoadType?, val width: Float, val height: Float) {
    class Builder {
        private var codeId: String? = null
        private var loadType: TTAdLoadType? = null
        private var width = 0f
        private var height = 0f

        fun setCodeId(codeId: String) = apply { this.codeId = codeId }
        fun setAdLoadType(loadType: TTAdLoadType) = apply { this.loadType = loadType }
        fun setExpressViewAcceptedSize(width: Float, height: Float) = apply { this.width = width; this.height = height }
        fun build() = AdSlot(codeId, loadType, width, height)
    }
}

class TTAdNative {
    /**
     * Ignores the slot and calls back at once with a fresh ad, never onError, unlike the SDK,
     * which fetches an ad over the network and reports later.
     */
    fun loadFullScreenVideoAd(adSlot: AdSlot?, listener: FullScreenVideoAdListener) {
        val ad = TTFullScreenVideoAd()
        listener.onFullScreenVideoAdLoad(ad)
        listener.onFullScreenVideoCached(ad)
    }

    interface FullScreenVideoAdListener {
        fun onError(code: Int, message: String)
        fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd)
        fun onFullScreenVideoCached()
        fun onFullScreenVideoCached(ad: TTFullScreenVideoAd)
    }
}

interface TTAppDownloadListener {
    fun onIdle()
    fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String)
    fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String)
    fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String)
    fun onInstalled(fileName: String, appName: String)
    fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String)
}

class TTFullScreenVideoAd {
    private var interactionListener: FullScreenVideoAdInteractionListener? = null
    var appDownloadListener: TTAppDownloadListener? = null
        private set
    var shownIn: Activity? = null
        private set
    var shownFor: TTAdConstant.RitScenes? = null
        private set

    fun setFullScreenVideoAdInteractionListener(listener: FullScreenVideoAdInteractionListener) {
        interactionListener = listener
    }

    fun setDownloadListener(listener: TTAppDownloadListener) {
        appDownloadListener = listener
    }

    /**
     * Only records the activity and scene and calls onAdShow, ignoring extra; unlike the SDK it
     * plays no video and fires no other interaction callback.
     */
    fun showFullScreenVideoAd(activity: Activity, scene: TTAdConstant.RitScenes, extra: String?) {
        shownIn = activity
        shownFor = scene
        lastShown = this
        interactionListener?.onAdShow()
    }

    interface FullScreenVideoAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onVideoComplete()
        fun onSkippedVideo()
        fun onAdClose()
    }

    companion object {
        var lastShown: TTFullScreenVideoAd? = null
    }
}
