package app.util

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * Gson 工具类
 */
object GsonUtils {

    /**
     * 对象序列化为 JSON 字符串
     *
     * @param properties
     *            对象
     * @return JSON 字符串
     */
    fun toJson(properties: Any): String {
        return gson.toJson(properties)
    }

    /**
     * 将JSON反序列化为实体类对象
     *
     * @param json
     *            JSON 字符串
     * @param classOfT
     *            要转换的类型
     * @param <T>
     *            类型
     * @return 对象
     */
    fun <T> fromJson(json: String, classOfT: Type): T {
        // The return type is unchecked, so a wrong T surfaces only where the result is used.
        return gson.fromJson<T>(json, classOfT)
    }

    /**
     * One shared Gson instance serves every call.
     */
    private val gson: Gson = Gson()
}
