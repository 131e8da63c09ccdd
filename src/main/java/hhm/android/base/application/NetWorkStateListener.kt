/*
 * Single-method callback that receives a Boolean status value.
 */
package hhm.android.base.application

/**
 * 网络状态监听
 */
interface NetWorkStateListener {

    fun netWorkState(status: Boolean)
}
