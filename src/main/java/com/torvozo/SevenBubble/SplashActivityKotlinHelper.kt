/*
 * Lets non-suspending callers reach DataStoreUtils by running each call in a coroutine on a
 * main-thread scope. Reads deliver a single value through a listener callback, and writes run
 * without reporting completion.
 */
package com.torvozo.SevenBubble

import hhm.android.library.utils.DataStoreUtils
import hhm.android.library.utils.GetStringListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first

import siau.android.base.GetBooleanListener

/**
 * DataStore 读写辅助类
 */
class SplashActivityKotlinHelper : CoroutineScope by MainScope() {
    /**
     * 读取Boolean数据
     */
    fun readBooleanFromDataStore(key: String, listener: GetBooleanListener) {
        async {
            // first() takes the current stored value and stops collecting, so the listener fires
            // once, on the main thread.
            val value: Boolean = DataStoreUtils.readBooleanFromDataStore(key).first()
            listener.getBoolean(value)
        }
    }

    /**
     * 写入Boolean数据
     */
    fun writeBooleanToDataStore(key: String, value: Boolean) {
        // Nothing signals when the write finishes, so a read started right afterwards may still
        // see the old value.
        async { DataStoreUtils.writeBooleanToDataStore(key, value) }
    }

    /**
     * 读取String数据
     */
    fun readStringFromDataStore(key: String, listener: GetStringListener) {
        async {
            // A missing key gives an empty string.
            val value: String = DataStoreUtils.readStringFromDataStore(key).first()
            listener.getString(value)
        }
    }

    /**
     * 写入String数据
     */
    fun writeStringToDataStore(key: String,value:String) {
        async { DataStoreUtils.writeStringToDataStore(key, value) }
    }
}
