/*
 * Holds a file's local path and name as a media item with type code 3; equality and hashing both
 * use the pair of nullable fields.
 */
package app.media.model

class FileData : MediaItem {
    var fileLocalPath : String? = null
    var fileName : String? = null
    override fun getType(): Int = 3

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileData) return false

        if (fileLocalPath != other.fileLocalPath) return false
        if (fileName != other.fileName) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, which agrees with equals, where two null paths or names count
        // as equal.
        var result = fileLocalPath?.hashCode() ?: 0
        result = 31 * result + (fileName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FileData(fileLocalPath=$fileLocalPath, fileName=$fileName)"
    }

}
