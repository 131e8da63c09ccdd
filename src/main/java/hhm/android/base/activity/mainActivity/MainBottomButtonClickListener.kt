package hhm.android.base.activity.mainActivity

import androidx.fragment.app.Fragment

/**
 * Told which bottom button was clicked, with the fragment it shows.
 */
fun interface MainBottomButtonClickListener {
    fun click(position: Int, fragment: Fragment)
}
