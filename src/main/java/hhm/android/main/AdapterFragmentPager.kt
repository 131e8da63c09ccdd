/*
 * Supplies a ViewPager2 with prebuilt lazy fragments held in a SparseArray, one page per entry.
 */
package hhm.android.main

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import hhm.android.base.fragment.NewLazyFragment

class AdapterFragmentPager(
    fragmentActivity: FragmentActivity,
    var fragments: SparseArray<NewLazyFragment>
) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Looks up by key, so the keys must run from 0 to size minus one for each page to resolve.
     */
    override fun createFragment(position: Int): Fragment = fragments.get(position)

    override fun getItemCount(): Int = fragments.size()
}
