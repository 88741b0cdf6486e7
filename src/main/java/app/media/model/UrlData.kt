/*
 * Holds an optional URL string as a media item with type code 5.
 */
package app.media.model

class UrlData : MediaItem{

    var url : String? = null

    override fun getType(): Int {
        return 5
    }
}
