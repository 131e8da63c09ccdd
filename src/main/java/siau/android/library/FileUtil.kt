package siau.android.library

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File

/**
 * Turns the Uri a gallery pick returns into a readable file path for uploading.
 */
object FileUtil {
    /**
     * file:// (or scheme-less) Uris give their path. content:// Uris give the MediaStore _data
     * column when that names a readable file; otherwise (scoped storage, document providers, remote
     * galleries) the stream is copied to a file in the cache directory and that file's path is
     * returned. Returns "" for a null Uri or when nothing can be read.
     */
    @JvmStatic
    fun getFilePathByUri(context: Context, uri: Uri?): String {
        if (uri == null) return ""
        val scheme = uri.scheme
        if (scheme == null || scheme == ContentResolver.SCHEME_FILE) return uri.path ?: ""
        if (scheme != ContentResolver.SCHEME_CONTENT) return ""
        val dataPath = queryString(context, uri, MediaStore.MediaColumns.DATA)
        if (!dataPath.isNullOrEmpty() && File(dataPath).canRead()) return dataPath
        return copyToCache(context, uri)
    }

    private fun queryString(context: Context, uri: Uri, column: String): String? = try {
        context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { c ->
            val index = c.getColumnIndex(column)
            if (index >= 0 && c.moveToFirst()) c.getString(index) else null
        }
    } catch (e: Exception) {
        // Providers that do not know the column may throw instead of leaving it out.
        null
    }

    private fun copyToCache(context: Context, uri: Uri): String {
        val name = queryString(context, uri, OpenableColumns.DISPLAY_NAME)
            ?.replace('/', '_')
            ?.takeIf { it.isNotBlank() }
            ?: "pick_${System.currentTimeMillis()}.jpg"
        val dir = File(context.cacheDir, "pick").apply { mkdirs() }
        val out = File(dir, name)
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: return ""
            input.use { i -> out.outputStream().use { o -> i.copyTo(o) } }
            out.absolutePath
        } catch (e: Exception) {
            out.delete()
            ""
        }
    }
}
