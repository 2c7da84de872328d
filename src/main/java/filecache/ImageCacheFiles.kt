/*
 * Builds the image_cache directory path under a given base directory, joining the two with exactly
 * one separator.
 */
package filecache

import java.io.File

abstract class ImageCacheFiles {

    companion object {
    fun imageCacheFileIn(file: File): File {
        var relative = File("image_cache")
        var path: String = relative.getPath()
        val c = File.separatorChar
        val prefixLength = path.indexOf(c, 0)
        // Checks whether the fixed name has a root prefix; image_cache holds no separator and no
        // colon, so rootLength is null and the code falls through to the join.
        val rootLength = when {
            prefixLength == 0 -> {
                if (path.length > 1 && path[1] == c) {
                    val uNCPrefixEnd = path.indexOf(c, 2)
                    when {
                        uNCPrefixEnd < 0 -> return relative
                        else -> path.indexOf(c, uNCPrefixEnd + 1).takeIf { it >= 0 }?.plus(1) ?: path.length // UNC: "//<server>/<share>/rest-of-path".
                    }
                } else
                    return relative // Rooted: "/rest-of-path".
            }
            prefixLength > 0 && path[prefixLength - 1] == ':' ->
                prefixLength + 1 // Windows: "C:rest-of-path"
            prefixLength == -1 && path.endsWith(':') -> {
                path.length
            }
            else -> null // No prefix.
        }
        if (rootLength != null && rootLength > 0) {
            return relative
        }
        val baseName = file.toString()

        // Adds a separator only when needed: base /data/cache gives /data/cache/image_cache, base
        // /data/cache/ gives the same path, and an empty base gives image_cache.
        relative =
            if ((baseName.isEmpty()) || baseName.endsWith(c)) File(baseName + relative) else File(baseName + c + relative)
        return  relative
    }
    }
}
