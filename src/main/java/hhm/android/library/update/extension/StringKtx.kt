/*
 * Deletes the path only if it is a regular file; null becomes an empty path, and exceptions are
 * logged.
 */
package hhm.android.library.update.extension

import java.io.File

internal fun String?.deleteFile(){

    kotlin.runCatching {
        val file = File(this ?:"")
        val isDelete = file.isFile
        if(isDelete){
            file.delete();
            "删除成功".log()
        }
        isDelete
    }.onFailure {
        it.message.log()
    }

}
