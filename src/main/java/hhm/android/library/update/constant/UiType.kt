/*
 * String keys naming the simple, plentiful or custom update screen styles.
 */
package hhm.android.library.update.constant

/**
 * 更新界面样式
 * SIMPLE：简约
 * PLENTIFUL：丰富
 * CUSTOM：自定义
 */
object UiType {
    const val SIMPLE = "SIMPLE"
    const val PLENTIFUL = "PLENTIFUL"
    const val CUSTOM = "CUSTOM"
}
