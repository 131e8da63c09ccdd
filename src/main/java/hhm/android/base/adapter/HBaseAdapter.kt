/*
 * Base RecyclerView adapter that keeps its items in a mutable ArrayList and leaves holder creation
 * and binding to subclasses through bindView and bindData. The add and remove helpers change the
 * list first and then send the matching notifications.
 */
package hhm.android.base.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class HBaseAdapter<F : RecyclerView.ViewHolder, T>(var list :  ArrayList<T>) : RecyclerView.Adapter<F>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): F {
        return bindView(parent,viewType)
    }

    /**
     * Looks up the item by adapter position, so list changes and notifications must stay in step
     * or this index can fall outside the list.
     */
    override fun onBindViewHolder(holder: F, position: Int) {
        bindData(holder, list[position], position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setData(l :  ArrayList<T>){
        this.list = l
        notifyDataSetChanged()
    }
    fun addData(t :  ArrayList<T>){
        list.addAll(t)
        notifyItemRangeInserted(itemCount - t.size, t.size)
        notifyItemChanged(itemCount - t.size - 1)
    }

    fun addData(index: Int, t :  ArrayList<T>){
        list.addAll(index,t)
        notifyItemRangeInserted(index, t.size)
        notifyItemChanged(index + t.size, t.size + 1)
    }

    fun removeData(index: Int){
        list.removeAt(index)
        notifyItemRemoved(index)
    }

    abstract fun bindView(parent: ViewGroup, viewType: Int): F

    abstract fun bindData(holder: F, bean: T, position: Int)

}
