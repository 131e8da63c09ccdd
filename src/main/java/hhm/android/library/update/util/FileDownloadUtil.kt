/*
 * Copies an input stream into an output stream chunk by chunk, reporting the running byte total as
 * it goes, and returns the total copied.
 */
package hhm.android.library.update.util

import java.io.InputStream
import java.io.OutputStream

internal fun InputStream.copyToWithProgress(
   out: OutputStream,
   bufferSize: Int = DEFAULT_BUFFER_SIZE,
   currentByte: (Long) -> Unit = {}): Long {
   var bytesCopied: Long = 0
   val buffer = ByteArray(bufferSize)
   var bytes = read(buffer)
   while (bytes >= 0) {
      out.write(buffer, 0, bytes)
      bytesCopied += bytes
      bytes = read(buffer)
      // Runs once per chunk, after the next read, so an empty stream returns 0 and never calls it.
      currentByte(bytesCopied)
   }
   return bytesCopied
}
