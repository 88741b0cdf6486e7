package app.network.api

import android.os.Bundle
import java.io.File

/**
 * 请求参数
 */
interface RequestParams {
    /**
     * 请求Header
     */
    val headers: Map<String, String>?

    /**
     * 请求参数
     */
    val queries: Map<String, String>?

    /**
     * 请求表单
     */
    val form: Map<String, String>?

    /**
     * 请求数据
     */
    val data: Bundle?

    /**
     * 请求文件
     */
    val file: File?

    /**
     * 进度回调
     */
    val progress: ((Long, String) -> Unit)?
}
