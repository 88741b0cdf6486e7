/*
 * Sends shares to WeChat's timeline scene and picks the path by item type. Type 0 is a web page,
 * type 1 an image from a bitmap or a file path in text, and type 5 a local image file. A web page
 * first downloads its thumbnail on an AsyncTask and builds the request in onPostExecute. Image
 * shares are sent straight away. When isAboveAndroid10 holds, local files are copied into the
 * share directory if they are not already there, then exposed as FileProvider content URIs
 * readable by WeChat. Each request carries a transaction made of a type prefix plus the current
 * milliseconds.
 */
package share.platform

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import androidx.core.content.FileProvider
import app.media.model.ImageData
import app.media.model.MediaItem
import app.media.model.TextData
import app.media.model.UrlData
import app.media.model.WebShareData
import app.share.BitmapUtils
import app.share.ShareFileDirs
import app.share.ShareLogger
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import fileutil.FileCopier
import config.AppConfig
import shareapi.DebugConfig
import shareapi.ShareException
import sharecore.ShareCore
import java.io.File
import java.net.URL

/*
微信分享处理器
 */
class WeChatShareHandler(shareCore: ShareCore) : ShareHandler(shareCore) {

    /**
     * Reads activity, so it is usable only after prepareShare.
     */
    private val appId = lazy { DebugConfig.wechatAppId(activity) }

    fun getAppId(): String = appId.value

    // 本地图片
    private fun getFileUri(context: Context, file: File?): String? {
        // Returns null for a null or missing file, and the caller then passes that null on as the
        // image path.
        if (file != null && file.exists()) {
            // The authority is the package name plus ".share.fileprovider". getUriForFile throws
            // if no provider with that authority covers the file.
            val uri = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".share.fileprovider",
                file
            )
            // Lets the WeChat package read the content URI, which it could not open otherwise.
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            return uri.toString()
        }
        return null
    }

    // net图片
    @SuppressLint("StaticFieldLeak")
    inner class WebpageShareTask(
        private val webData: WebShareData
    ) : AsyncTask<String, Int, ByteArray>() {

        override fun doInBackground(vararg urls: String?): ByteArray {
            // Stays empty if the download or compression throws, so onPostExecute still sends the
            // page, just without thumbnail bytes.
            var thumbData = ByteArray(0)
            try {
                val url = URL(urls[0])
                val bmp = BitmapFactory.decodeStream(url.openStream())
                // The decoded bitmap is compressed with a target size of 65536 passed to
                // compressToSize.
                thumbData = BitmapUtils.compressToSize(bmp, 65536)
            } catch (e: Exception) {
                ShareLogger.logError("微信分享构建图片错误:" + e.message)
                if (AppConfig.debugFlag.isEnabled()) {
                    e.printStackTrace()
                }
            }
            return thumbData
        }

        /**
         * Runs on the main thread after doInBackground and builds and sends the request there.
         */
        override fun onPostExecute(thumbData: ByteArray?) {
            super.onPostExecute(thumbData)
            val webpage = WXWebpageObject().apply {
                webpageUrl = webData.targetUrl
            }
            val msg = WXMediaMessage(webpage).apply {
                title = webData.title
                description = webData.summary
                this.thumbData = thumbData
            }
            val req = SendMessageToWX.Req().apply {
                transaction = buildTransaction("webpage")
                message = msg
                scene = SendMessageToWX.Req.WXSceneTimeline
            }
            WXAPIFactory.createWXAPI(activity, getAppId()).sendReq(req)
        }
    }

    private fun buildTransaction(type: String?): String {
        // A null type yields only the milliseconds; for example, "img" at 12345 ms gives
        // "img12345".
        return if (type == null) System.currentTimeMillis().toString()
        else {
            type + System.currentTimeMillis()
        }
    }

    override fun share() {
        super.share()
        // An empty id throws after super.share has already sent onStart.
        if (getAppId().isEmpty()) {
            throw ShareException("微信分享未初始化")
        } else {
            if (data.type == 0 && data is WebShareData) {
                shareWebpage(data as WebShareData)
            } else if (data.type == 1) {
                shareImageData(data)
            } else if (data.type == 5) {
                shareLocalImage(data)
            }
        }
    }

    private fun sendBitmap(bmp: Bitmap) {
        // Sends the bitmap itself inside the request, with no file or URI involved.
        val imageObject = WXImageObject(bmp)
        val msg = WXMediaMessage().apply {
            mediaObject = imageObject
        }
        val req = SendMessageToWX.Req().apply {
            transaction = buildTransaction("img")
            message = msg
            scene = SendMessageToWX.Req.WXSceneTimeline
        }

        WXAPIFactory.createWXAPI(activity, DebugConfig.wechatAppId(activity)).sendReq(req)
    }

    // 图片分享
    private fun shareImageData(mediaItem: MediaItem) {
        if (mediaItem is TextData) {
            // For TextData the text is used as a file path; a path that does not decode is
            // reported as a share error.
            val bmp = BitmapFactory.decodeFile(mediaItem.text)
            sendBitmap(bmp ?: throw ShareException("${mediaItem.text} is not an image"))
        }
        if (mediaItem is ImageData) {
            // A null bitmap sends nothing and reports no error.
            mediaItem.bitmap?.let {
                sendBitmap(it)
            }
        }
    }

    // 图片分享
    private fun shareLocalImage(mediaItem: MediaItem) {
        // Only a UrlData with a non-null url is shared; anything else is silently ignored.
        if (mediaItem is UrlData) {
            mediaItem.url?.let {
                // 本地图片
                shareImagePath(it)
            }
        }
    }

    private fun shareImagePath(imagePath: String?) {
        // The checks run in order: empty path, missing file, then directory. Each one throws
        // ShareException before anything is sent.
        if (imagePath==null || imagePath.isEmpty()) {
            throw ShareException("file path is empty")
        }
        val file = File(imagePath)
        if (!file.exists()) {
            throw ShareException("$imagePath file not exist")
        }
        if (file.isDirectory) {
            throw ShareException("the path $imagePath is not a file")
        }
        var shareImagePath: String? = imagePath
        // A file already inside the share directory only needs a content URI, with no copy.
        if (ShareFileDirs.isAboveAndroid10() && shareImagePath.startsWith(ShareFileDirs.getShareDir(activity))) {
            shareImagePath = getFileUri(activity, file)
        } else if (ShareFileDirs.isAboveAndroid10()) {
            // Other files are copied to the share directory under a timestamped name that keeps
            // the extension. For example, /a/pic.png at 12345 ms becomes
            // <shareDir>share_12345.png.
            val dstFilePath: String = (ShareFileDirs.getShareDir(activity) + "share_"
                    + System.currentTimeMillis()
                    + "." + shareImagePath.substring(shareImagePath.lastIndexOf(".") + 1))
            // If the copy fails, the original path is kept and sent as is.
            if (FileCopier.copy(shareImagePath, dstFilePath) { false }) {
                shareImagePath = getFileUri(activity, File(dstFilePath))
            }
        }

        //初始化 WXImageObject 和 WXMediaMessage 对象
        val imgObj = WXImageObject().apply {
            // This holds either the original path or a content URI string, depending on the
            // branches above.
            this.imagePath = shareImagePath
        }
        //设置多媒体消息
        val msg = WXMediaMessage().apply {
            mediaObject = imgObj
        }

        //  构建一个Req
        val req = SendMessageToWX.Req().apply {
            transaction = buildTransaction("img") //transaction字段用于唯一标识一个请求
            message = msg
            scene = SendMessageToWX.Req.WXSceneTimeline
        }

        //调用api接口，发送数据到微信
        WXAPIFactory.createWXAPI(activity, DebugConfig.wechatAppId(activity)).sendReq(req)
    }

    // 网页分享
    private fun shareWebpage(webData: WebShareData) {
        // The image URL is the task's only argument and is read back as urls[0].
        WebpageShareTask(webData).execute(webData.imageUrl)
    }
}
