/*
 * Lifecycle observer that measures how long the app stays between start and stop, keeping the
 * total in companion fields and in DataStore. onStart stamps oldTime. It then, asynchronously,
 * moves the stored SUM_TIME into httpTime and zeroes both the stored and the in-memory total.
 * onStop adds the elapsed span to sumTime and persists OLD_TIME and SUM_TIME. Its coroutines run
 * in MainScope.
 */
package siau.android.base

import android.util.Log
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import hhm.android.library.utils.DataStoreUtils
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first

class SBaseApplicationLifeCycle:LifecycleObserver,CoroutineScope by MainScope()  {
    /**
     * 统计应用在前台的时长：
     * 当app执行到OnStart时，记录当前时间，并在异步中先把本地存储的sumTime取出赋值给httpTime，然后将其清零
     * 当执行到OnStop时，把这次在前台的时长累加到sumTime中，并在异步中把oldTime和sumTime写入本地
     */
    companion object {
        /**
         * 记录之前存入dataStore中的时间
         */
        var httpTime:Long = 0L

        /**
         * 累计的应用在前台的时长
         */
        var sumTime:Long = 0L

        /**
         * 最近一次进入前台或进入后台时的系统时间
         */
        var oldTime:Long = 0L

    }
    private val tag = SBaseApplicationLifeCycle::class.simpleName
    @OnLifecycleEvent(Event.ON_ANY)
    fun onAny() {

    }

    @OnLifecycleEvent(Event.ON_CREATE)
    fun onCreate() {

    }

    @OnLifecycleEvent(Event.ON_START)
    fun onStart() {
        // Set outside the coroutine, so the start time is recorded at once and not when the
        // coroutine gets to run.
        oldTime = Date().time
        async {
            httpTime = DataStoreUtils.readLongFromDataStore(DataStoreUtils.SUM_TIME).first()
            DataStoreUtils.writeLongToDataStore(DataStoreUtils.SUM_TIME,0L)
            sumTime = 0L
            Log.d(tag, "onStart-httpTime：${httpTime}")
            Log.d(tag, "onStart-oldTime：${oldTime}")
            Log.d(tag, "onStart-sumTime：${sumTime}")
        }
    }

    @OnLifecycleEvent(Event.ON_RESUME)
    fun onResume() {
        // The foreground flag is set on resume and cleared on pause, which is a narrower window
        // than the start-to-stop span used for timing.
        SBApplication.appForeground.value = true
    }

    @OnLifecycleEvent(Event.ON_PAUSE)
    fun onPause() {
        SBApplication.appForeground.value = false
    }

    @OnLifecycleEvent(Event.ON_STOP)
    fun onStop() {
        val date = Date().time
        // For example, a start at 1000 ms and a stop at 61000 ms add 60000 to sumTime. oldTime
        // then becomes 61000.
        sumTime += (date - oldTime)
        oldTime = date
        async {
            // The coroutine reads oldTime and sumTime when it runs, not when onStop was called.
            DataStoreUtils.writeLongToDataStore(DataStoreUtils.OLD_TIME,oldTime)
            DataStoreUtils.writeLongToDataStore(DataStoreUtils.SUM_TIME,sumTime)
            Log.d(tag, "onStop-httpTime：${httpTime}")
            Log.d(tag, "onStop-oldTime：${oldTime}")
            Log.d(tag, "onStop-sumTime：${sumTime}")
        }
    }

    @OnLifecycleEvent(Event.ON_DESTROY)
    fun onDestroy() {

    }
}
