package app.mediapreview

/** Told of what the preview screen does; the screen's settings hold one. */
interface PreviewLogger
