/*
 * Watches connectivity for the whole app and reports changes to one NetworkStateListener. A single
 * instance is built through getInstance. Its constructor stores the application and listener, then
 * registers either a ConnectivityManager network callback or a CONNECTIVITY_ACTION broadcast
 * receiver. Both paths write the shared nowState and call the listener only when that state
 * changes, so repeated events are dropped. destroy unregisters the receiver when one was
 * registered.
 */
package hhm.android.library.netWorkState

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build

class NetworkStateUtils private constructor() {

    companion object {
        @Volatile
        private var instance: NetworkStateUtils? = null

        /**
         * 双重校验锁式 (推荐)
         * 全局初始化一次,才需要
         */
        fun getInstance(application: Application, networkStateListener: NetworkStateListener): NetworkStateUtils? {
            // Double-checked locking: the volatile field lets the unlocked check see a finished
            // instance, and the second check inside the lock stops two threads from both
            // constructing one. Once an instance is built, later calls return it and ignore their
            // arguments.
            if (null == instance) {
                synchronized(NetworkStateUtils::class.java) {
                    if (null == instance) {
                        instance = NetworkStateUtils(application, networkStateListener)
                    }
                }
            }
            return instance
        }
    }


    private val STATE_CONNECT = 0x1//已连接
    private val STATE_UN_CONNECT = 0x2//断开连接
    private val STATE_UN_KNOWN = 0x3//未知
    /**
     * Starts as unknown so the first event of either kind is always reported. Example:
     * onAvailable, onAvailable, onLost calls connect once, then unConnect once.
     */
    private var nowState = STATE_UN_KNOWN//当前状态
    private lateinit var application: Application//全局上下文
    private lateinit var listener: NetworkStateListener//网咯状态监听
    private var receiver: NetworkReceiver? = null//网络广播
    private constructor(application: Application, networkStateListener: NetworkStateListener) : this() {
        this.application = application
        this.listener = networkStateListener
        // Runs last because the callback and the receiver both read application and listener.
        setNetworkChangeListener()
    }

    private fun setNetworkChangeListener() {
        val cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // API 21 and up, except API 23, uses a network callback; API 23 and levels below 21 use
        // the broadcast instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT != Build.VERSION_CODES.M) {
            cm.requestNetwork(NetworkRequest.Builder().build(), object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    if (nowState == STATE_CONNECT) {
                        return
                    }
                    nowState = STATE_CONNECT
                    listener.connect()
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    if (nowState == STATE_UN_CONNECT) {
                        return
                    }
                    nowState = STATE_UN_CONNECT
                    listener.unConnect()
                }
            })
        } else {
            // Only this path keeps a receiver, so destroy only has work to do here.
            receiver = NetworkReceiver()
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            application.registerReceiver(receiver, intentFilter)
        }

    }

    inner class NetworkReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            if (intent?.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // On API 23 NetworkUtils requires a validated network, not merely a connected one.
                if (NetworkUtils.isNetworkAvailable(application)) {
                    if (nowState == STATE_CONNECT) {
                        return
                    }
                    nowState = STATE_CONNECT
                    listener.connect()
                } else {
                    if (nowState == STATE_UN_CONNECT) {
                        return
                    }
                    nowState = STATE_UN_CONNECT
                    listener.unConnect()
                }
            }

        }
    }

    /*注销广播*/
    fun destroy() {
        if (receiver != null) {
            application.unregisterReceiver(receiver)
        }
    }
}
