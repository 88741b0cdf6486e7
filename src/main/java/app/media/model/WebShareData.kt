package app.media.model

/**
 * A web page to share: its title, description, address and thumbnail.
 */
class WebShareData(
    private val title: String,
    private val description: String,
    private val webpageUrl: String,
    private val thumbUrl: String,
) : MediaItem {
    /**
     * Callers that switch on getType see 0 for a web page share.
     */
    override fun getType(): Int = 0

    fun getTitle() = title

    fun getDescription() = description

    fun getWebpageUrl() = webpageUrl

    fun getThumbUrl() = thumbUrl
}
