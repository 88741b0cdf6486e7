/*
 * Two media kinds a preview item can be: video or image.
 */
package app.mediapreview

enum class MediaType {VIDEO, IMAGE}
