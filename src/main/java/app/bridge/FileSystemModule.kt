/*
 * Native file helpers for the React bridge: clearing cached files, and splitting a file into
 * fixed-size chunk files in the cache. deleteFile empties a given directory, or the activity's
 * whole cache, on the IO dispatcher of the activity's lifecycle scope. sectionFile opens the
 * source through resolveUri and openInputStream. It writes each buffer-full through
 * openOutputStream into a new file under section_cache, then resolves the promise with the chunk
 * paths in order. Stream problems surface as FsException with an errno-style code, but only the
 * message reaches the promise.
 */
package app.bridge

import android.net.Uri
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

class FileSystemModule {
    companion object {
        /**
         * 5 × 1024 × 1024 = 5,242,880 bytes; this is the chunk size used when the request has no
         * chunkSizeNum.
         */
        const val BLOCK_SIZE = 5 * 1024 * 1024
        /**
         * Subdirectory of the activity's cacheDir that receives chunk files. deleteFile without a
         * path removes it along with the rest of the cache.
         */
        const val BLOCK_NAME = "section_cache"
        const val TAG = "FamilyFsImp"
    }

    /**
     * 删除文件
     */
    fun deleteFile(currentActivity: FragmentActivity?, readableMap: ReadableMap?) {
        // There is no promise here, so failures are only logged. With a null activity nothing is
        // deleted.
        kotlin.runCatching {
            currentActivity?.run {
                // The coroutine belongs to the activity's lifecycleScope, so destroying the
                // activity cancels a deletion still in progress.
                lifecycleScope.launch(Dispatchers.IO) {
                    var fileUrl: String? = null
                    if (readableMap != null && readableMap.hasKey("file")) {
                        fileUrl = readableMap.getString("file")
                    }
                    // A missing, null or blank "file" value falls back to clearing the whole cache
                    // directory.
                    if (fileUrl != null && fileUrl.isNotBlank()) {
                        val path: File = File(fileUrl)
                        // Only the directory's children are deleted; the directory itself stays.
                        // For a regular file listFiles returns null, so nothing is removed.
                        if (path.exists()) {
                            val files = path.listFiles()
                            files?.forEach { file ->
                                file.deleteRecursively()
                            }
                        }
                    } else {
                        val path: File? = cacheDir
                        val files = path?.listFiles()
                        files?.forEach { file ->
                            file.deleteRecursively()
                        }
                    }
                }
            } ?: run {
                Logger.i(TAG, "currentActivity is null")
            }
        }.exceptionOrNull()?.let {
            Logger.i(TAG, "deleteFile is error")
        }
    }

    /**
     * Carries an errno-style code such as ENOENT or EISDIR next to the message. sectionFile
     * forwards only the message.
     */
    class FsException(
        val code: String,
        message: String?
    ) : Exception(message) {

    }

    private fun resolveUri(path: String, allowDirectory: Boolean): Uri {
        val uri = Uri.parse(path)
        return if (uri.scheme != null) {
            uri
        } else {
            // 如果没有 scheme，当作文件路径
            val file = File(path)
            if(!allowDirectory && file.isDirectory()){
                throw FsException("EISDIR", "EISDIR: illegal operation on a directory, read '$path'")
            }
            Uri.parse("file://$path")
        }
    }

    private fun openInputStream(
        currentActivity: FragmentActivity?,
        path: String
    ): InputStream {
        try {
            val uri = resolveUri(path, false)
            // A null activity yields a null stream and is reported as ENOENT. The EISDIR exception
            // from resolveUri is not a FileNotFoundException, so it propagates unchanged.
            val stream = currentActivity?.contentResolver?.openInputStream(
                uri
            )
            if(stream == null){
                throw FsException("ENOENT", "ENOENT: could not open an input stream for '$path'")
            }
            return stream
        } catch (error:FileNotFoundException) {
            throw FsException("ENOENT", "ENOENT: ${error.message}, open '$path'")
        }
    }

    private fun openOutputStream(
        currentActivity: FragmentActivity?,
        path: String,
        append: Boolean
    ): OutputStream {
        try {
            val uri = resolveUri(path, false)
            // Append mode "wa" keeps existing bytes; the other modes truncate the target.
            val mode = if (append) "wa" else getWriteMode()
            val stream = currentActivity?.contentResolver?.openOutputStream(
                uri,
                mode
                )
            if (stream == null) {
                throw FsException("ENOENT", "ENOENT: could not open an output stream for '$path'")
            }
            return stream
        } catch (error:FileNotFoundException) {
            throw FsException("ENOENT", "ENOENT: ${error.message}, open '$path'")
        }
    }

    /**
     * Uses "w" up to API 28 and "rwt" (read-write, truncate) on later versions.
     */
    private fun getWriteMode() = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) "w" else "rwt"

    fun sectionFile(
        currentActivity: FragmentActivity?,
        readableMap: ReadableMap?,
        promise: Promise?
    ) {
        try {
            if (currentActivity == null || readableMap == null) {
                promise?.reject(null, "activity or readableMap is null")
                return
            }
            var filePath: String? = null
            if (readableMap.hasKey("filePath")) {
                filePath = readableMap.getString("filePath")
            }
            val defaultSectionSize = BLOCK_SIZE
            val chunkSize =
                if (readableMap.hasKey("chunkSizeNum")) readableMap.getInt("chunkSizeNum") else defaultSectionSize
            if (filePath.isNullOrBlank()) {
                promise?.reject(null, "filepath is null")
                return
            }
            Logger.i(TAG, "$filePath")
            val list: WritableArray = Arguments.createArray()
            // Throws FsException for an unreadable path or a directory; the catch below turns it
            // into a rejection.
            val inputStream = openInputStream(currentActivity, filePath)
            // One buffer is reused for every chunk. A negative chunkSizeNum throws here and
            // rejects the promise.
            val buffer: ByteArray = ByteArray(chunkSize)
            var readLength: Int
            var sectionSize = 1
            val cacheFile: File = File(currentActivity.cacheDir, BLOCK_NAME)
            if (!cacheFile.exists()) {
                cacheFile.mkdirs()
            }
            // read may return fewer bytes than the buffer holds, so only readLength bytes are
            // written and a chunk can be smaller than chunkSize. With full reads, a 12 MiB file at
            // the default size yields 5, 5 and 2 MiB chunks, named current_1_…, current_2_… and
            // current_3_….
            inputStream.use { while ((inputStream.read(buffer)).also { readLength= it } != -1) {
                val file = File(
                    cacheFile.absolutePath,
                    "current_${sectionSize}_${System.currentTimeMillis()}.mp4"
                )
                // Each chunk file is created empty first, then filled in append mode. Its path is
                // added to the result before any bytes are written.
                file.createNewFile()
                Logger.i(TAG, "${file.absolutePath}")
                list.pushString(file.absolutePath)
                val outputStream =
                    openOutputStream(currentActivity, file.absolutePath, true)
                // Both streams are closed on failure too; chunks already written remain in the
                // cache.
                outputStream.use { outputStream.write(buffer, 0, readLength) }
                sectionSize++
            } }
            // Resolves with absolute paths in read order; an empty source gives an empty array.
            promise?.resolve(list)
        } catch (ex: Exception) {
            // The rejection code is null, and the FsException code is not forwarded.
            promise?.reject(null, ex.message)
        }
    }

}
