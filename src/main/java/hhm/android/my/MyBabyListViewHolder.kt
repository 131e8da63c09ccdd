/*
 * Holds the views of one item_baby_list row, looked up once for each holder so bindData can fill
 * them without repeated findViewById calls. sml is the swipe container that reveals delete, and
 * content is the tappable body.
 */
package hhm.android.my

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mcxtzhang.swipemenulib.SwipeMenuLayout

class MyBabyListViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    val sml = v.findViewById<SwipeMenuLayout>(R.id.item_baby_list_sml)
    val content = v.findViewById<ConstraintLayout>(R.id.item_baby_list_content)
    val icon = v.findViewById<ImageView>(R.id.item_baby_list_icon)
    val name = v.findViewById<TextView>(R.id.item_baby_list_name)
    val age = v.findViewById<TextView>(R.id.item_baby_list_age)
    val delete = v.findViewById<RelativeLayout>(R.id.item_baby_list_delete)
}
