/*
 * Converts HEIC or HEIF images into PNG or JPEG files in the app cache and hands the resulting
 * path to a callback on the main thread. transferHeic checks its input, then runs convert on the
 * IO dispatcher. convert first decodes only the bounds to learn the MIME type, and fully decodes
 * and re-encodes the image only for HEIC or HEIF, writing it to a file named by buildCachePath.
 * For any other type, or on failure, the original path is handed back.
 */
package app.utils.picture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.luck.picture.lib.utils.DateUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 工具类，专用于处理Heic类图片转jpg/png
 */
object HeicTransferUtils {
    /**
     * 核心转换代码
     */
    private fun convert(context: Context, uri: Uri?, path: String): String {
        // Any Throwable below, including failures while opening or writing files, returns the
        // original path.
        return try {
            val bfOptions = BitmapFactory.Options()
            // 不解码图片，但是可以获取基本信息，例如宽高等信息
            bfOptions.inJustDecodeBounds = true
            // 尝试解码
            val headerStream = try {
                // 直接读取原始文件
                FileInputStream(path)
            } catch (e: Exception) {
                // 使用原始uri直接读取
                if (uri != null) {
                    // When the path cannot be opened as a file, the content URI is tried instead.
                    // Without a URI the stream stays null.
                    context.contentResolver.openInputStream(uri)
                } else {
                    null
                }
            }
            // Because inJustDecodeBounds is set, this only fills outMimeType and the size. It
            // consumes the stream, which is why a second stream is opened below.
            BitmapFactory.decodeStream(headerStream, null, bfOptions)
            headerStream?.close()


            // 再次解码
            val imageStream = try {
                // 直接读取原始文件
                FileInputStream(path)
            } catch (e: Exception) {
                if (uri != null) {
                    // 使用原始uri直接读取
                    context.contentResolver.openInputStream(uri)
                } else {
                    null
                }
            }

            // Only HEIC or HEIF sources are re-encoded. Any other type, or a null MIME type after
            // a failed bounds decode, keeps the original path.
            if (bfOptions.outMimeType == "image/heic" || bfOptions.outMimeType == "image/heif") {
                // 执行转换
                val bitmap = BitmapFactory.decodeStream(imageStream)
                if (bitmap != null) {
                    val cachePath = buildCachePath(context, path)

                    // 图片写入到本地
                    val newFos = FileOutputStream(cachePath)

                    // 创建一个ByteArrayOutputStream来存储压缩后的字节数据
                    val outputStream = ByteArrayOutputStream()

                    // Images with alpha go to PNG to keep transparency, and others go to JPEG at
                    // quality 100. The file name keeps the source suffix, so the output can still
                    // end in .heic.
                    bitmap.compress(
                        when (bitmap.hasAlpha()) {
                            true -> Bitmap.CompressFormat.PNG
                            else -> Bitmap.CompressFormat.JPEG
                        }, 100, outputStream
                    )

                    // 将 byteArray写入新的FileOutputStream
                    newFos.write(outputStream.toByteArray())
                    newFos.flush()
                    newFos.close()

                    imageStream?.close()
                    cachePath
                } else {
                    imageStream?.close()
                    // The full decode gave no bitmap, so the source file is kept.
                    path
                }
            } else {
                imageStream?.close()
                path
            }

        } catch (_: Throwable) {
            path
        }
    }

    /**
     * 转换图片格式
     * @param context              访问图片所需的Context
     * @param uri                  图片Uri
     * @param path                 源图片路径
     * @param transferCompleteTask 转换完成回调
     */
    fun transferHeic(
        context: Context?,
        uri: Uri?,
        path: String?,
        transferCompleteTask: ((newPath: String?) -> Unit)?
    ) {
        // 数据合法性兜底
        if (context == null || uri == null || path == null || path.isBlank()) {
            // With invalid input there is no conversion. The path is reported as given, possibly
            // null, on the caller's own thread.
            transferCompleteTask?.invoke(path)
            return
        }
        // 异步执行转换操作
        GlobalScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher because convert reads and writes files. Since it uses
            // GlobalScope, the work is not tied to any lifecycle.
            val newPath = convert(context!!, uri, path!!)

            // 主线程回调
            withContext(Dispatchers.Main) {
                // The callback always runs on the main thread after an asynchronous conversion.
                transferCompleteTask?.invoke(newPath)
            }
        }
    }

    /**
     * 构建缓存路径
     * @param context      上下文
     * @param originalPath 原始文件路径
     * @return 缓存路径
     */
    private fun buildCachePath(context: Context, originalPath: String): String {
        // Converted files go into a transfer_heic_cache folder under the app cache directory,
        // which is created on first use.
        val cacheDirPath = context.cacheDir.toString() + "/transfer_heic_cache"
        val cacheDirFile = File(cacheDirPath)
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs()
        }
        // The suffix starts at the first dot of the whole path, so "/data/img.1.heic" gives
        // ".1.heic". A dot in a directory name, as in "/a.b/c", gives ".b/c". That contains a
        // slash and is replaced by ".jpg", as is a path with no dot.
        val suffix = originalPath.indexOf(".").let {
            if (it != -1) {
                originalPath.substring(it)
            } else {
                ".jpg"
            }
        }.let {
            if (it.contains("/")) {
                ".jpg"
            } else {
                it
            }
        }

        val newFileName = "${DateUtils.getCreateFileName("TRANS_")}$suffix"
        return cacheDirFile.absolutePath + "/" + newFileName
    }
}
