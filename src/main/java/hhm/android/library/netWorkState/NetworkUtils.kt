/*
 * Answers whether the device has usable network access, choosing the check by API level.
 */
package hhm.android.library.netWorkState

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

object NetworkUtils {

    /**
     * 校验网络
     */
    fun isNetworkAvailable(application: Application): Boolean {
        val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())
            // On API 23 and up the active network must have the validated capability, meaning the
            // system confirmed it reaches the internet. With no active network the capabilities
            // are null and the result is false.
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } else {
            val networkInfo = connectivityManager.getActiveNetworkInfo()
            if (networkInfo != null) {
                return networkInfo.isConnected()
            }
        }
        return false
    }

}
