/*
 * Holds optional text as a media item with type code 1.
 */
package app.media.model

class TextData : MediaItem {
    var text : String? = null
    override fun getType(): Int = 1
}
