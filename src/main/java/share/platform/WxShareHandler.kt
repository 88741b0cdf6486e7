/*
 * Turns a share request into WeChat Open SDK requests. share() picks a path from the data's type
 * code, and each path builds a WXMediaMessage or a WXLaunchMiniProgram.Req, then sends it through
 * an IWXAPI created for the app id. Local files and images are passed on as their raw path or,
 * when ShareFileDirs.isAboveAndroid10() holds, as a FileProvider content URI that com.tencent.mm
 * is granted read access to. A file outside the share directory is first copied into it. Web page
 * and mini-program cards fetch their thumbnail on an AsyncTask and are sent from onPostExecute, so
 * those requests go out after share() has returned.
 */
package share.platform

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Build
import android.widget.Toast

import androidx.core.content.FileProvider

import app.media.model.FileData
import app.media.model.ImageData
import app.media.model.MediaItem
import app.media.model.TextData
import app.media.model.UrlData
import app.media.model.WebShareData

import app.share.BitmapUtils
import app.share.ShareFileDirs
import app.share.ShareLogger

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.daltato.share.data.WxMiniProgramData
import com.daltato.share.data.WxMiniProgramLaunchData

import app.io.FileCopier
import app.support.AppConfig
import share.DebugConfig
import share.ShareException
import sharecore.ShareCore

import java.io.File
import java.io.FileInputStream
import java.net.URL

internal class WxShareHandler(shareCore: ShareCore) : ShareHandler(shareCore) {

    /**
     * Evaluated on the first read of appId and cached for the life of this handler.
     */
    private val appIdLazy = lazy { DebugConfig.getWxAppId(activity) }

    override fun share() {
        super.share()

        // Failing here stops every type branch, so none of the branches checks the id again.
        if (appId.isEmpty()) {
            throw ShareException("微信分享未初始化")
        }

        val data = data
        // Type codes are 0 web page, 1 image from a text path or bitmap, 5 image file from a URL
        // field, 2 mini-program card, 3 file and 4 mini-program launch. Codes 0, 2, 3 and 4 also
        // require the matching data class. An unmatched code or class does nothing and raises no
        // error.
        when {
            //网页分享
            data.getType() == 0 && data is WebShareData-> shareWebpage(data)
            //图片分享
            data.getType() == 1 -> shareImage(data)
            data.getType() == 5 -> shareImageData(data)
            data.getType() == 2 && data is WxMiniProgramData -> shareMiniProgram(data)
            data.getType() == 3 && data is FileData -> shareFile(data)
            data.getType() == 4 && data is WxMiniProgramLaunchData -> launchMiniProgram(data)
        }

    }

    /**
     * Gives a tag such as "img" followed by the current milliseconds, or just the milliseconds for
     * a null prefix. Two calls with the same prefix in the same millisecond give the same id.
     */
    private fun makeTransactionId(prefix: String?): String {
        return if (prefix == null) {
            System.currentTimeMillis().toString()
        } else
            prefix + System.currentTimeMillis()
    }

    /**
     * Returns null for a missing file, which callers then pass on as the path. getUriForFile
     * throws if no provider is declared for this authority or the file lies outside its configured
     * paths. The grant lets com.tencent.mm open the content URI.
     */
    private fun getFileUri(context: Context, file: File?): String? {

        if (file == null || !file.exists()) {
            return null
        }

        val uri = FileProvider.getUriForFile(
            context,
            context.applicationContext.packageName + ".share.fileprovider",
            file
        )
        context.grantUriPermission("com.tencent.mm", uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return uri.toString()
    }

    private val appId: String
        get() = appIdLazy.value

    private fun launchMiniProgram(data: WxMiniProgramLaunchData) {
        val api: IWXAPI = WXAPIFactory.createWXAPI(activity, appId)

        val req = WXLaunchMiniProgram.Req()
        req.userName = data.wxMiniId // 填小程序原始id
        req.path = data.path // 拉起小程序页面的路径
        // 调试环境下打开体验版，否则打开正式版
        req.miniprogramType = if (AppConfig.isDebug && !DebugConfig.isReleaseEnv()) {
            WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW
        } else {
            WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        }

        // On brands matching "Huawei", "HONOR" or "HUAWEI" exactly, WeChat is brought up with
        // openWXApp before the request. When WeChat is not installed, a toast is shown and sendReq
        // below still runs.
        if (api.isWXAppInstalled) {
            val brand: String? = Build.BRAND
            if (brand == "Huawei" || brand == "HONOR" || brand == "HUAWEI") {
                //检测到当前设备为华为手机，拉起微信
                api.openWXApp()
            }
        } else {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_LONG).show()
        }
        api.sendReq(req)
    }

    private fun shareFile(fileData: FileData) {
        val path = fileData.fileLocalPath
        // A null or empty path, a missing file and a directory are all rejected before any
        // copying.
        if (path.isNullOrEmpty()) {
            throw ShareException("file path is empty")
        }
        val file = File(path)
        if (!file.exists()) {
            throw ShareException("$path file not exist")
        }

        if (file.isDirectory) {
            throw ShareException("the path $path is not a file")
        }

        // This ends as the original path below Android 10, a content URI string, or null when
        // getFileUri gets no file. If the copy fails, it stays the original path.
        var pathTemp: String? = path
        run {
            // This is a plain substring test on the share directory, so a file already inside it
            // is exposed without copying.
            if (ShareFileDirs.isAboveAndroid10() && path.contains(ShareFileDirs.getShareDir(activity))) {
                //文件在数应用目录里面，通过FileProvider提供
                pathTemp = getFileUri(activity, file)
            } else if (ShareFileDirs.isAboveAndroid10()) {
                val cacheDir = ShareFileDirs.getShareDir(activity)
                // The extension is everything after the last dot, so "a/photo.jpg" gives "jpg" and
                // the copy is named "share_<millis>.jpg". A path with no dot yields the whole
                // path, because lastIndexOf returns -1 and substring(0) is taken.
                val type = path.substring(path.lastIndexOf(".") + 1)

                val fileName = "share_" + System.currentTimeMillis() + "." + type
                // The directory and the name are joined without a separator, so the directory
                // string needs its trailing slash for the copy to land inside it.
                val filePath = "$cacheDir$fileName"

                // The lambda handed to FileCopier always returns false here.
                val copied = FileCopier.copyFile(path, filePath) {
                    isCancelRequested()
                }
                if (copied) {
                    pathTemp = getFileUri(activity, File(filePath))
                }
            }
        }

        //初始化一个WXFileObject对象，填写文件路径
        val fileObj = WXFileObject()
        fileObj.setFilePath(pathTemp)
        //用WXFileObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage(fileObj)
        // The fallback title is the name of the original file, not of the copy.
        if (fileData.fileName == null) {
            msg.title = file.name
        } else {
            msg.title = fileData.fileName
        }
        val req = SendMessageToWX.Req()
        req.transaction = makeTransactionId("file")
        req.scene = SendMessageToWX.Req.WXSceneSession
        req.message = msg

        val api: IWXAPI = WXAPIFactory.createWXAPI(activity, DebugConfig.getWxAppId(activity))
        api.sendReq(req)
    }

    /**
     * The bitmap is embedded in the request itself, and the scene is left at the Req default.
     */
    private fun shareBitmap(bitmap: Bitmap) {
        val image = WXImageObject(bitmap)
        //初始化WXMediaMessage对象
        val msg = WXMediaMessage()
        msg.mediaObject = image
        //构建一个请求对象
        val req = SendMessageToWX.Req()
        req.transaction = makeTransactionId("img")
        req.message = msg
        //调用api接口发送数据到微信
        val wxapi: IWXAPI = WXAPIFactory.createWXAPI(activity, DebugConfig.getWxAppId(activity))
        wxapi.sendReq(req)
    }

    /**
     * TextData and ImageData are tested separately. An ImageData with a null bitmap, or any other
     * item type, sends nothing and raises no error.
     */
    private fun shareImage(mediaItem: MediaItem) {
        if (mediaItem is TextData) {
            val path = mediaItem.text
            // For TextData the text is taken as a local image path; a path that does not decode is
            // reported as a share error.
            val bitmap = BitmapFactory.decodeFile(path)
            shareBitmap(bitmap ?: throw ShareException("$path is not an image"))
        }
        if (mediaItem is ImageData) {
            val bitmap = mediaItem.bitmap
            if (bitmap != null) {
                shareBitmap(bitmap)
            }
        }
    }

    private fun shareImageData(mediaItem: MediaItem) {
        // Only UrlData is handled, and its url is treated as a local file path. A null url or
        // another item type sends nothing.
        if (mediaItem is UrlData) {
            val path = mediaItem.url
            if (path != null) {
                shareImageFile(path)
            }
        }
    }

    /**
     * The checks and the choice between path and URI match shareFile. The result goes into
     * WXImageObject.imagePath, and the copy uses isCancelRequestedImage.
     */
    private fun shareImageFile(path: String) {
        if (path.isEmpty()) {
            throw ShareException("file path is empty")
        }
        val file = File(path)
        if (!file.exists()) {
            throw ShareException("$path file not exist")
        }

        if (file.isDirectory) {
            throw ShareException("the path $path is not a file")
        }


        var pathTemp: String? = path

        if (ShareFileDirs.isAboveAndroid10() && path.contains(ShareFileDirs.getShareDir(activity))) {
            //文件在数应用目录里面，通过FileProvider提供
            pathTemp = getFileUri(activity, file)
        } else if (ShareFileDirs.isAboveAndroid10()) {
            val cacheDir = ShareFileDirs.getShareDir(activity)
            val type = path.substring(path.lastIndexOf(".") + 1)

            val fileName = "share_" + System.currentTimeMillis() + "." + type
            val filePath = "$cacheDir$fileName"

            val copied = FileCopier.copyFile(path, filePath) {
                isCancelRequestedImage()
            }
            if (copied) {
                pathTemp = getFileUri(activity, File(filePath))
            }
        }

        //初始化一个WXImageObject对象，填写图片路径
        val image = WXImageObject()
        image.imagePath = pathTemp
        //初始化WXMediaMessage对象
        val msg = WXMediaMessage()
        msg.mediaObject = image
        //构建一个请求对象
        val req = SendMessageToWX.Req()
        req.transaction = makeTransactionId("img")
        req.message = msg
        //调用api接口发送数据到微信
        val wxapi: IWXAPI = WXAPIFactory.createWXAPI(activity, DebugConfig.getWxAppId(activity))
        wxapi.sendReq(req)
    }

    private fun shareMiniProgram(data: WxMiniProgramData) {
        val task = MiniProgramThumbTask(data)
        // imagePath may be a URL or a local file path. The task tells them apart.
        task.execute(data.imagePath)
    }

    private fun shareWebpage(webData: WebShareData) {
        val task = WebpageThumbTask(webData)
        task.execute(webData.getThumbUrl())
    }

    /**
     * This is an inner class so that onPostExecute can reach activity and makeTransactionId. The
     * task holds the handler until it finishes.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class MiniProgramThumbTask(val miniProgramData: WxMiniProgramData) : AsyncTask<String, Int, ByteArray>() {

        override fun doInBackground(vararg params: String): ByteArray {

            try {
                // Any string starting with "http" is fetched over the network, including "https".
                // Everything else is opened as a local file. Both results go to compressToSize
                // with a target of 128 * 1024 = 131072 bytes.
                if (params[0].startsWith("http")) {
                    // decodeStream gives null for data it cannot decode. A null fails the non-null
                    // Bitmap declaration with an exception and lands in the catch.
                    val bmp: Bitmap = BitmapFactory.decodeStream(URL(params[0]).openStream())
                    return BitmapUtils.compressToSize(bmp, 128 * 1024)
                } else {
                    val bmp: Bitmap = BitmapFactory.decodeStream(FileInputStream(File(params[0])))
                    return BitmapUtils.compressToSize(bmp, 128 * 1024)
                }
            } catch (e: Exception) {
                ShareLogger.logError("微信分享构建图片错误:" + e.message)
                if (AppConfig.isDebug) {
                    e.printStackTrace()
                }
                // On any failure the card is still sent, with an empty thumbnail array instead of
                // an error.
                return ByteArray(0)
            }

        }

        /**
         * This runs on the main thread after doInBackground, with either the compressed bytes or
         * the empty array.
         */
        override fun onPostExecute(thumbData: ByteArray) {
            super.onPostExecute(thumbData)

            val miniProgram = WXMiniProgramObject()
            miniProgram.webpageUrl = miniProgramData.webpageUrl // 兼容低版本的网页链接
            miniProgram.miniprogramType = miniProgramData.programType// 正式版:0，测试版:1，体验版:2
            miniProgram.userName = miniProgramData.originId
            miniProgram.path = miniProgramData.path // 小程序页面路径

            val msg = WXMediaMessage(miniProgram)
            msg.title = miniProgramData.title
            msg.description = miniProgramData.desc
            msg.thumbData = thumbData

            val req: SendMessageToWX.Req = SendMessageToWX.Req()
            req.transaction = makeTransactionId("miniProgram")
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneSession // 分享
            val api: IWXAPI = WXAPIFactory.createWXAPI(activity, DebugConfig.getWxAppId(activity))
            api.sendReq(req)
        }
    }

    @SuppressLint("StaticFieldLeak")
    private inner class WebpageThumbTask(val webData: WebShareData) : AsyncTask<String, Int, ByteArray>() {

        override fun doInBackground(vararg params: String): ByteArray {

            try {
                val bmp: Bitmap = BitmapFactory.decodeStream(URL(params[0]).openStream())
                return BitmapUtils.compressToSize(bmp, 64 * 1024)
            } catch (e: Exception) {
                ShareLogger.logError("微信分享构建图片错误:" + e.message)
                if (AppConfig.isDebug) {
                    e.printStackTrace()
                }
                return ByteArray(0)
            }

        }

        override fun onPostExecute(thumbData: ByteArray) {
            super.onPostExecute(thumbData)
            val webpage = WXWebpageObject()
            webpage.webpageUrl = webData.getWebpageUrl()
            val msg = WXMediaMessage(webpage)
            msg.title = webData.getTitle()
            msg.description = webData.getDescription()
            msg.thumbData = thumbData

            val req: SendMessageToWX.Req = SendMessageToWX.Req()
            req.transaction = makeTransactionId("webpage")
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneSession // 分享
            val api: IWXAPI = WXAPIFactory.createWXAPI(activity, appId)
            api.sendReq(req)
        }
    }

    /**
     * Both checks always answer false. They are the callbacks that shareFile and shareImageFile
     * hand to FileCopier.
     */
    companion object {
        private fun isCancelRequested(): Boolean {
            return false
        }

        private fun isCancelRequestedImage(): Boolean {
            return false
        }
    }
}
