/*
 * Turns a React Native share request into one of three ShareApi actions: launching a mini program,
 * sending a mini program card, or sharing a web page. share moves to the UI thread, and
 * handleShareRequest reads shareType plus the keys that type needs. Each action builds share
 * params with a listener from shareListener, which settles the promise. For the card, a local
 * image whose reported size exceeds 128 is compressed first, and the share starts from the
 * compressor's callback. Missing string keys fall back to empty strings.
 */
package app.bridge

import androidx.fragment.app.FragmentActivity
import app.media.model.WebShareData
import app.nativebridge.FileSizeUtils
import app.nativebridge.ImageCompressor
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.daltato.share.ShareApi
import com.daltato.share.data.WxMiniProgramData
import com.daltato.share.data.WxMiniProgramLaunchData
import app.support.AppConfig
import logging.Logger
import share.ShareListener

/**
 * Holds no state; each request carries its own promise into its listener.
 */
class WxMiniShareModule {

    fun share(currentActivity: FragmentActivity?, readableMap: ReadableMap?, promise: Promise?) {
        // The promise is settled by the share's result: resolved with the platform, rejected on
        // cancel or error.
        UiThreadUtil.runOnUiThread {
            handleShareRequest(currentActivity, readableMap, promise)
        }
    }

    private fun handleShareRequest(currentActivity: FragmentActivity?, readableMap: ReadableMap?, promise: Promise?) {
        // Share type used for web pages when shareChannel is missing or null.
        val defaultChannel = "3"
        kotlin.runCatching {
            // A null activity or map ends without any share and rejects the promise.
            if (currentActivity == null || readableMap == null) {
                promise?.reject("share", "activity or readableMap is null")
                return@runCatching
            }
            // Logs every key and value, but only when AppConfig.isDebug is set.
            if (AppConfig.isDebug) {
                val keySetIterator = readableMap.keySetIterator()
                while (keySetIterator.hasNextKey()) {
                    val next = keySetIterator.nextKey()
                    Logger.d("OnShareWxMini", next + "  " + readableMap.getString(next))
                }
            }
            // A missing "shareType" defaults to "2" (mini program card). Values other than "1",
            // "2" and "3" share nothing and reject the promise.
            var shareType: String? = "2"
            if (readableMap.hasKey("shareType")) {
                shareType = readableMap.getString("shareType")
            }
            when (shareType) {
                "1" -> {
                    // A missing key keeps the empty default, while a key holding null yields null.
                    // orEmpty turns a null originId back into an empty string, but path is passed
                    // on as read.
                    var originId: String? = ""
                    if (readableMap.hasKey("originId")) {
                        originId = readableMap.getString("originId")
                    }
                    var path: String? = ""
                    if (readableMap.hasKey("path")) {
                        path = readableMap.getString("path")
                    }
                    launchMiniProgram(
                        currentActivity,
                        WxMiniProgramLaunchData(originId.orEmpty(), path), promise
                    )
                }
                "2" -> {
                    var imagePath: String? = ""
                    if (readableMap.hasKey("imagePath")) {
                        imagePath = readableMap.getString("imagePath")
                    }
                    if (imagePath?.startsWith("file:///") == true) {
                        val realUrl = imagePath.replace("file:///", "")
                        val fileSize: Double = FileSizeUtils.getFileSize(realUrl, 2)
                        Logger.d("OnShareWxMini", "原文件大小:$fileSize")
                        // When the reported size exceeds 128, the share waits for compression and
                        // uses the compressed path instead of the original.
                        if (fileSize > 128) {
                            val imageCompressor = ImageCompressor
                            // The promise is settled only after the compressor calls back with a
                            // path, since the share is started from inside the callback.
                            imageCompressor.compressImage(realUrl) { path ->
                                // 压缩完成后的路径
                                Logger.d("OnShareWxMini", "压缩文件大小:${FileSizeUtils.getFileSize(path, 2)}")
                                val miniData = buildShareData(readableMap, path)
                                sendShareData(currentActivity, miniData, promise)
                            }
                        } else {
                            // Images at or below the limit are shared from the stripped path
                            // without compression.
                            val miniData = buildShareData(readableMap, realUrl)
                            sendShareData(currentActivity, miniData, promise)
                        }
                    } else {
                        // imagePath can be null here when the key holds null; buildShareData turns
                        // it into an empty string.
                        val miniData = buildShareData(readableMap, imagePath)
                        sendShareData(currentActivity, miniData, promise)
                    }
                }
                "3" -> {
                    var title: String? = ""
                    if (readableMap.hasKey("title")) {
                        title = readableMap.getString("title")
                    }
                    var desc: String? = ""
                    if (readableMap.hasKey("desc")) {
                        desc = readableMap.getString("desc")
                    }
                    var imagePath: String? = ""
                    if (readableMap.hasKey("imagePath")) {
                        imagePath = readableMap.getString("imagePath")
                    }
                    var webpageUrl: String? = ""
                    if (readableMap.hasKey("webpageUrl")) {
                        webpageUrl = readableMap.getString("webpageUrl")
                    }
                    // A null shareChannel value falls back to "3", just as a missing key does.
                    val shareChannel = if (readableMap.hasKey("shareChannel")) {
                        readableMap.getString("shareChannel") ?: defaultChannel
                    } else {
                        defaultChannel
                    }
                    // Only the web-page share uses the requested channel; the card and mini
                    // program launch always use share type 3.
                    shareWebpage(
                        currentActivity,
                        WebShareData(title.orEmpty(), desc.orEmpty(), webpageUrl.orEmpty(), imagePath.orEmpty()),
                        shareChannel, promise
                    )
                }
                else -> promise?.reject("share", "unknown shareType $shareType")
            }
        }.onFailure { promise?.reject(it) }
    }

    private fun shareWebpage(
        currentActivity: FragmentActivity,
        data: WebShareData,
        shareChannel: String,
        promise: Promise?
    ) {
        currentActivity.let {
            // A shareChannel that is not a number, such as "wx", becomes share type 3.
            ShareApi.getOrCreate(it)
                .createShareParams()
                .withShareData(data)
                .withShareType(shareChannel.toIntOrNull() ?: 3)
                .withListener(shareListener(promise)).share()
        }
    }

    private fun sendShareData(
        currentActivity: FragmentActivity,
        data: WxMiniProgramData,
        promise: Promise?
    ) {
        currentActivity.let {
            // Card shares use share type 3 regardless of any shareChannel in the request.
            ShareApi.getOrCreate(it)
                .createShareParams()
                .withMiniProgramData(data)
                .withShareType(3)
                .withListener(shareListener(promise)).share()
        }
    }

    /**
     * Reads the card fields from the map. The path argument is whichever image path the caller
     * chose: as given, stripped or compressed. Missing or null values become empty strings; for
     * example, a map with only title gives empty desc, originId, mini path and webpageUrl.
     */
    private fun buildShareData(
        readableMap: ReadableMap,
        path: String?,
    ): WxMiniProgramData {
        var title: String? = ""
        if (readableMap.hasKey("title")) {
            title = readableMap.getString("title")
        }
        var desc: String? = ""
        if (readableMap.hasKey("desc")) {
            desc = readableMap.getString("desc")
        }
        var originId: String? = ""
        if (readableMap.hasKey("originId")) {
            originId = readableMap.getString("originId")
        }
        var miniPath: String? = ""
        if (readableMap.hasKey("path")) {
            miniPath = readableMap.getString("path")
        }
        var webpageUrl: String? = ""
        if (readableMap.hasKey("webpageUrl")) {
            webpageUrl = readableMap.getString("webpageUrl")
        }
        return WxMiniProgramData(
            title.orEmpty(),
            desc.orEmpty(),
            path.orEmpty(),
            0,
            originId.orEmpty(),
            miniPath.orEmpty(),
            webpageUrl.orEmpty()
        )
    }

    private fun launchMiniProgram(
        currentActivity: FragmentActivity,
        data: WxMiniProgramLaunchData,
        promise: Promise?
    ) {
        currentActivity.let {
            // Launch data goes out with share type 3 and the same listener as a share, so the
            // promise settles the same way.
            ShareApi.getOrCreate(it)
                .createShareParams().withLaunchData(data).withShareType(3)
                .withListener(shareListener(promise))
                .share()
        }
    }

    /** Resolves the promise with the share result; cancel and error reject it. */
    private fun shareListener(promise: Promise?) = object : ShareListener {
        // The SDK's int code becomes the rejection code as a string; for example, 5 becomes "5".
        override fun onError(code: Int, msg: String) {
            Logger.d("OnShareWxMini", msg + " ")
            promise?.reject(code.toString(), msg)
        }

        override fun onCancel(code: Int) {
            promise?.reject(code.toString(), "share cancelled")
        }

        // Start is not a result, so the promise stays pending.
        override fun onStart(code: Int) {
        }

        override fun onResult(code: Int) {
            // Resolves with the int code itself, not a JSON string.
            promise?.resolve(code)
        }
    }
}
