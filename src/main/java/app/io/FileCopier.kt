package app.io

import java.io.File

object FileCopier {
    /** Copies [source] to [target] in blocks until done or [cancelled]; true when the whole file was copied. */
    fun copyFile(source: String, target: String, cancelled: () -> Boolean): Boolean {
        // Missing parent directories are made first; an existing target is truncated when opened.
        File(target).parentFile?.mkdirs()
        File(source).inputStream().use { input ->
            File(target).outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    // Checked before each block, so a cancel stops within one 8 KB block and
                    // leaves a partial target.
                    if (cancelled()) return false
                    val read = input.read(buffer)
                    if (read < 0) return true
                    output.write(buffer, 0, read)
                }
            }
        }
    }
}
