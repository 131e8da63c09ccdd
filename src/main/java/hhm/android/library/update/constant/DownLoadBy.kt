package hhm.android.library.update.constant

/**
 * 通过何种方式下载
 * APP：应用 BROWSER：浏览器
 */
object DownLoadBy {
    /**
     * The two values must stay distinct, because they select the download method.
     */
    const val APP = 0x101
    const val BROWSER = 0x102
}
