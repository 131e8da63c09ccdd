/*
 * Context helpers for the update feature: app label lookup, a Wi-Fi check and opening the package
 * installer on an APK file.
 */
package hhm.android.library.update.extension

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import java.io.File

/**
 * 获取APP名字
 * @receiver Context
 * @return String
 */
internal fun Context.getAppName(): String {
    val pInfo = this.packageManager.getPackageInfo(this.packageName, 0)
    val applicationInfo = pInfo?.applicationInfo
    return applicationInfo?.loadLabel(packageManager).toString()
}

/**
 * wifi 网络是否可用
 * @receiver Context
 * @return Boolean
 */
internal fun Context.isWifiConnected(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    // Any null along the chain, such as no active network, compares unequal to TYPE_WIFI and gives
    // false.
    return connectivityManager?.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
}


internal fun Context.installApk(apkPath: String?) {
    if(apkPath.isNullOrEmpty()){
        return
    }
    val intent = Intent(Intent.ACTION_VIEW)
    val apk = File(apkPath)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // From API 24 file URIs cannot be shared, so a content URI is built. The authority must
        // match a FileProvider declared as packageName plus ".fileprovider", and the installer is
        // granted read access.
        val contentUri =
            FileProvider.getUriForFile(this, "${this.packageName}.fileprovider", apk);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
    } else {
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
    }
    // Required because the receiver may be a non-Activity context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
}
