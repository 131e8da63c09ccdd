/*
 * Stores and reads single primitive values by string key in one preferences DataStore that every
 * method shares. init must run first, because each method uses the saved context to create the
 * store on first use, and reading the lateinit context before that throws. Writes suspend while
 * the store edits one value under a key typed to the method's value type. Reads return a Flow that
 * emits the current value and then emits again whenever the stored preferences change,
 * substituting a type default when the key is absent.
 */
package hhm.android.library.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.preferencesKey
import androidx.datastore.preferences.createDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 字符串大小都可以，只存基本类型，复杂对象使用json转换
 */
object DataStoreUtils {

    /**
     * Set only by init, and read only when the store is first created.
     */
    private lateinit var mContext: Context
    /**
     * Null until the first read or write creates it; every later call reuses this same instance.
     */
    private var dataStore: DataStore<Preferences>? = null
    /**
     * Name the store is created under; changing it points all reads and writes at a different
     * store.
     */
    private const val dataStoreName: String = "seven_bubble"

    /**
     * 全局Key
     */
    val TOKEN = "TOKEN"
    /**
     * Key names for callers to pass to the read and write methods; which method is called decides
     * the value type, not the name.
     */
    val SUM_TIME = "SUM_TIME"
    val OLD_TIME = "OLD_TIME"
    val ALIAS = "userAlias"

    /**
     * Must be called before any other method here, because the first read or write uses this
     * context to create the store.
     */
    fun init(context: Context) {
        mContext = context
    }

    /**
     * 功能注释：写string到DataStore
     * @param key 键
     * @param msg 值
     */
    suspend fun writeStringToDataStore(key: String, msg: String) {
        if (dataStore == null)
            dataStore = mContext.createDataStore(name = dataStoreName)
        // The key is typed String, matching the key built by readStringFromDataStore for the same
        // name.
        val dataStoreKey = preferencesKey<String>(key)
        // edit suspends until the change is stored, so a read collected after this call returns
        // msg.
        dataStore!!.edit {
            it[dataStoreKey] = msg
        }
    }

    /**
     * 功能注释：写int到DataStore
     * @param key 键
     * @param num 值
     */
    suspend fun writeIntToDataStore(key: String, num: Int) {
        if (dataStore == null)
            dataStore = mContext.createDataStore(name = dataStoreName)
        val dataStoreKey = preferencesKey<Int>(key)
        // Same write pattern as the string version, with an Int-typed key.
        dataStore!!.edit {
            it[dataStoreKey] = num
        }
    }

    /**
     * 功能注释：写long到DataStore
     * @param key 键
     * @param num 值
     */
    suspend fun writeLongToDataStore(key: String, num: Long) {
        if (dataStore == null)
            dataStore = mContext.createDataStore(name = dataStoreName)
        val dataStoreKey = preferencesKey<Long>(key)
        dataStore!!.edit {
            it[dataStoreKey] = num
        }
    }

    /**
     * 功能注释：写float到DataStore
     * @param key 键
     * @param num 值
     */
    suspend fun writeFloatToDataStore(key: String, num: Float) {
        if (dataStore == null)
            dataStore = mContext.createDataStore(name = dataStoreName)
        val dataStoreKey = preferencesKey<Float>(key)
        dataStore!!.edit {
            it[dataStoreKey] = num
        }
    }

    /**
     * 功能注释：写boolean到DataStore
     * @param key 键
     * @param b 值
     */
    suspend fun writeBooleanToDataStore(key: String, b: Boolean) {
        if (dataStore == null)
            dataStore = mContext.createDataStore(name = dataStoreName)
        val dataStoreKey = preferencesKey<Boolean>(key)
        dataStore!!.edit {
            it[dataStoreKey] = b
        }
    }

    /**
     * 功能注释：写double到DataStore
     * @param key 键
     * @param num 值
     */
    suspend fun writeDoubleToDataStore(key: String, num: Double) {
        if (dataStore == null)
            dataStore = mContext.createDataStore(name = dataStoreName)
        val dataStoreKey = preferencesKey<Double>(key)
        dataStore!!.edit {
            it[dataStoreKey] = num
        }
    }

    /**
     * 功能注释：读取 DataStore String 返回 Flow
     * @param key 键
     */
    fun readStringFromDataStore(key: String): Flow<String> {
        if (dataStore == null)
            dataStore = mContext.createDataStore(name = dataStoreName)
        val dataStoreKey = preferencesKey<String>(key)
        // A missing key maps to an empty string, so an absent value and a stored empty string look
        // the same; for example, reading TOKEN before any write emits "".
        return dataStore!!.data.map { value -> value[dataStoreKey] ?: "" }
    }

    /**
     * 功能注释：读取 DataStore Int 返回 Flow
     * @param key 键
     */
    fun readIntFromDataStore(key: String): Flow<Int> {
        if (dataStore == null)
            dataStore = mContext.createDataStore(name = dataStoreName)
        val dataStoreKey = preferencesKey<Int>(key)
        // Same pattern as the string read: a missing key yields 0, which is indistinguishable from
        // a stored 0.
        return dataStore!!.data.map { value -> value[dataStoreKey] ?: 0 }
    }

    /**
     * 功能注释：读取 DataStore Long 返回 Flow
     * @param key 键
     */
    fun readLongFromDataStore(key: String): Flow<Long> {
        if (dataStore == null)
            dataStore = mContext.createDataStore(name = dataStoreName)
        val dataStoreKey = preferencesKey<Long>(key)
        return dataStore!!.data.map { value -> value[dataStoreKey] ?: 0L }
    }

    /**
     * 功能注释：读取 DataStore Float 返回 Flow
     * @param key 键
     */
    fun readFloatFromDataStore(key: String): Flow<Float> {
        if (dataStore == null)
            dataStore = mContext.createDataStore(name = dataStoreName)
        val dataStoreKey = preferencesKey<Float>(key)
        // A missing key reads as 0f.
        return dataStore!!.data.map { value -> value[dataStoreKey] ?: 0f }
    }

    /**
     * 功能注释：读取 DataStore Boolean 返回 Flow
     * @param key 键
     */
    fun readBooleanFromDataStore(key: String): Flow<Boolean> {
        if (dataStore == null)
            dataStore = mContext.createDataStore(name = dataStoreName)
        val dataStoreKey = preferencesKey<Boolean>(key)
        // A missing key reads as false, the same as a stored false.
        return dataStore!!.data.map { value -> value[dataStoreKey] ?: false }
    }

    /**
     * 功能注释：读取 DataStore Double 返回 Flow
     * @param key 键
     */
    fun readDoubleFromDataStore(key: String): Flow<Double> {
        if (dataStore == null) {
            dataStore = mContext.createDataStore(name = dataStoreName)
        }
        val dataStoreKey = preferencesKey<Double>(key)
        // A missing key reads as 0.0; like the other reads, the Flow keeps emitting on each change
        // for as long as it is collected.
        return dataStore!!.data.map { value -> value[dataStoreKey] ?: 0.0 }
    }
}
