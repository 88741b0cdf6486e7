package app.nativebridge

import java.io.File

object FileSizeUtils {
    /** The size of the file at [path] in bytes (unit 1), KB (2), MB (3) or GB (4); 0 when there is none. */
    fun getFileSize(path: String?, unit: Int): Double {
        val bytes = path?.let { File(it) }?.takeIf { it.isFile }?.length() ?: 0L
        // Unit is clamped to 1..4. For example, 3145728 bytes with unit 3 gives 3.0, and unit 9 is
        // treated as GB.
        return bytes / Math.pow(1024.0, (unit - 1).coerceIn(0, 3).toDouble())
    }
}
