package hhm.android.base.activity.mainActivity

/**
 * Icons: selectResource when selected; unselected uses redTipResource if redTip, else resource.
 */
data class ButtonResourceBean(var text: String, var redTipResource: Int, var resource: Int, var selectResource: Int, var redTip:Boolean = true)
