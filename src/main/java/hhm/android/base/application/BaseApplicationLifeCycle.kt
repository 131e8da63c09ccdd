/*
 * Observer that logs each lifecycle event of whatever owner it is added to. It logs at error level
 * through LogUtils, using the class's simple name as the tag.
 */
package hhm.android.base.application

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import hhm.android.library.LogUtils

/**
 * 应用生命周期日志
 */
class BaseApplicationLifeCycle : LifecycleObserver {

    private val tag = BaseApplicationLifeCycle::class.simpleName

    /**
     * These handlers run only after the observer has been registered with a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        LogUtils.e(tag, "application-> onCreate")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        LogUtils.e(tag, "application-> onStart")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        LogUtils.e(tag, "application-> onResume")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        LogUtils.e(tag, "application-> onPause")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        LogUtils.e(tag, "application-> onStop")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        LogUtils.e(tag, "application-> onDestroy")
    }

    /**
     * ON_ANY matches every event, so each transition is logged twice: once here and once in its
     * specific handler.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onAny() {
        LogUtils.e(tag, "onAny")
    }
}
