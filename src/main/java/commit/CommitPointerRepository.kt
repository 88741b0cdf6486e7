/*
 * Uploads event JSON to a log service on a background coroutine. commitEvent strips optional topic
 * and source keys from the JSON object and passes the remaining text to commitPayload.
 * commitPayload sends a GET with the JSON as a query parameter, or, when both topic and source are
 * non-empty, a POST of an AliYunData body carrying them. Exceptions are printed, not rethrown.
 */
package commit

import app.net.RequestUtils
import app.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.daltato.pointer.ali.AliYunData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import netcore.ApiConfig
import org.json.JSONObject
import aliyun.AliYunDataBuilder
import java.lang.reflect.Type

class CommitPointerRepository {

    fun commitPayload(data: String, topic: String?, source: String?) {
        // Returns at once, so callers get no result or failure signal.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Topic "a" with source "" still takes the non-batch path.
                if (topic.isNullOrEmpty() || source.isNullOrEmpty()) {
                    CommitPointerRepository().uploadJson(data)
                } else {
                    CommitPointerRepository().uploadBatch(data, topic, source)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun commitEvent(data: JSONObject) {
        try {
            val pTopic =
                if (data.has("aliyun_point__topic__")) data.getString("aliyun_point__topic__")
                    .toString() else null
            val pSource =
                if (data.has("aliyun_point__source__")) data.getString("aliyun_point__source__") else null
            // Keys are removed only when non-empty, so an empty topic stays in the uploaded JSON;
            // removal also changes the caller's object.
            if (!pTopic.isNullOrEmpty()) data.remove("aliyun_point__topic__")
            if (!pSource.isNullOrEmpty()) data.remove("aliyun_point__source__")

            // The text is taken before launching, so later changes to data don't reach the upload.
            commitPayload(data.toString(), pTopic, pSource)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 非批量 */
    private suspend fun uploadJson(json: String) {
        val param = mapOf("json" to json)
        val url =
            ApiConfig.logsUrl() + "/logstores/app-sensors-event/track?APIVersion=0.6.0"
        val type: Type = object : TypeToken<Any>() {}.type
        val response: Any? = RequestUtils.doGet(url, queries = param, type = type)
    }

    /** 批量 */
    private suspend fun uploadBatch(json: String, topic: String, source: String) {
        val data: AliYunData = AliYunDataBuilder().add("json", json).setTopicAndSource(topic, source).build()
        val apiVersion = "0.6.0"
        val url =
            ApiConfig.logsUrl() + "/logstores/app-datacenter-event/track"
        val header = mapOf("x-log-apiversion" to apiVersion, "x-log-bodyrawsize" to "1234")
        val type: Type = object : TypeToken<Any>() {}.type
        val response: Any? = RequestUtils.doPostJson(url, headers = header, body = GsonUtils.toJson(data), type = type)
    }
}
