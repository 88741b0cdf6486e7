/*
 * Turns a source path into a sandbox copy and reports the source along with the copy's path, on
 * the calling thread.
 */
package app.media

import android.content.Context
import com.luck.picture.lib.engine.UriToFileTransformEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.utils.SandboxTransformUtils

/**
 * 文件名：SandboxTransformEngine
 * 描    述：沙盒文件转换
 */
class SandboxTransformEngine : UriToFileTransformEngine {
    override fun onUriToFileAsyncTransform(
        context: Context,
        srcPath: String,
        mineType: String,
        call: OnKeyValueResultCallbackListener?
    ) {
        // Without a callback no copy is made, because the arguments of a safe call are not
        // evaluated.
        call?.onCallback(
            srcPath,
            SandboxTransformUtils.copyPathToSandbox(
                context,
                srcPath,
                mineType
            )
        )
    }
}
