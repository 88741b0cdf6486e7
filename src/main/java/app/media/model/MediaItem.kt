/*
 * Declares the integer type code that media model classes report.
 */
package app.media.model

interface MediaItem{

    fun getType(): Int
}
