/*
 * Logs each lifecycle event of whatever owner registers this observer, at error level, tagged with
 * this class's simple name.
 */
package hhm.android.base.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import hhm.android.library.LogUtils

class BaseActivityLifeCycle: LifecycleObserver{
    /**
     * For this named class simpleName is the class name, so every log line carries the same tag.
     */
    private val tag = BaseActivityLifeCycle::class.simpleName

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        LogUtils.e(tag, "onCreate")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        LogUtils.e(tag, "onStart")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        LogUtils.e(tag, "onResume")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        LogUtils.e(tag, "onPause")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        LogUtils.e(tag, "onStop")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        LogUtils.e(tag, "onDestory")
    }

    /**
     * ON_ANY is delivered for every event, so each transition logs twice: once here and once in
     * the matching handler above.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onAny() {
        LogUtils.e(tag, "onAny")
    }
}
