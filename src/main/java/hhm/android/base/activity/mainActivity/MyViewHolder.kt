/*
 * Holds one bottom-bar item's root view, icon and label.
 */
package hhm.android.base.activity.mainActivity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

data class MyViewHolder(var view: View, var iv: ImageView, var tv: TextView)
