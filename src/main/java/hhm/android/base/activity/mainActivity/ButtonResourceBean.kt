package hhm.android.base.activity.mainActivity

/**
 * Icons: selectResource when selected; unselected uses firstRescouse if redTip, else rescouse.
 */
data class ButtonResourceBean(var text: String, var firstRescouse: Int, var rescouse: Int, var selectResource: Int, var redTip:Boolean = true)
