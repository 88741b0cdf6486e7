package aliyun

import com.daltato.pointer.ali.AliYunData

/** Builds one batch of the log service's upload: its topic, source and log fields. */
class AliYunDataBuilder {
    private val log = mutableMapOf<String, String>()
    private var topic = ""
    private var source = ""

    /**
     * A repeated key replaces the earlier value.
     */
    fun add(key: String, value: String) = apply { log[key] = value }

    fun setTopicAndSource(topic: String, source: String) = apply {
        this.topic = topic
        this.source = source
    }

    /**
     * The batch carries exactly one log, holding every field added.
     */
    fun build() = AliYunData(topic, source, __logs__ = listOf(log))
}
