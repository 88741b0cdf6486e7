/*
 * Plugs into the picture selector as its compression step. Each selected URI goes through a
 * compression chain whose outputs are renamed. Each compressed file then goes through HEIC
 * transfer before the listener receives the original URI string and the final path. A failing item
 * reports its key with a null path, so the listener is called for each item either way.
 */
package app.media

import android.content.Context
import android.net.Uri
import app.utils.picture.HeicTransferUtils
import ci.f_2
import ci.i_2
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.utils.DateUtils
import java.io.File

/**
 * 描    述：图片压缩
 */
class ImageCompressEngine : CompressFileEngine {

    override fun onStartCompress(
        context: Context, list: ArrayList<Uri>,
        listener: OnKeyValueResultCallbackListener?
    ) {
        // 压缩图片，压缩结果以 CMP_ 前缀重新命名
        f_2
            .k(context)
            .r(list)
            .l(100)
            .t { path -> createCompressedName(path) }
            .s(object : i_2 {
                override fun onStart() {}

                override fun a(key: String?, file: File?) {
                    HeicTransferUtils.instance.transferHeic(
                        context,
                        Uri.parse(key),
                        file?.absolutePath
                    ) { heicFilePath ->
                        if (listener != null) {
                            listener.onCallback(key, heicFilePath)
                        }
                    }
                }

                override fun onError(key: String?, e: Throwable) {
                    if (listener != null) {
                        listener.onCallback(key, null)
                    }
                }
            }).m()
    }

    companion object {
        /**
         * Keeps the extension with its dot, e.g. "x/a.png" gives "CMP_" plus a generated name plus
         * ".png"; a path with no dot gets ".jpg".
         */
        private fun createCompressedName(source: String): String {
            val index = source.lastIndexOf(".")
            val suffix = if (index != -1) {
                source.substring(index)
            } else {
                ".jpg"
            }
            return DateUtils.getCreateFileName("CMP_") + suffix
        }
    }
}
