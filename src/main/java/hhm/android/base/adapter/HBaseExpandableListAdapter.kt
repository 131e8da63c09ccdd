/*
 * Base ExpandableListView adapter built on two parallel lists: group holds one item per header,
 * and child holds, at the same index, the list of rows under that header. Views are inflated from
 * groupLayout or childLayout only when no convertView is offered. The holder made by
 * getGroupViewHolder or getChildViewHolder is stored in the view's tag and read back on reuse, and
 * then setGroupData or setChildData fills it. Subclasses decide which children can be selected.
 */
package hhm.android.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter

abstract class HBaseExpandableListAdapter<A, B, T, F>(
    /**
     * 数组数据
     */
    var group: ArrayList<A>,

    var child: ArrayList<ArrayList<B>>,
    var groupLayout: Int,
    var childLayout: Int

) : BaseExpandableListAdapter() {

    /**
     * group 总数
     */
    override fun getGroupCount(): Int {
        return group.size
    }


    /**
     * child数量
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        // Requires child to have an inner list for every group index; if a group has no entry in
        // child, this throws.
        return child[groupPosition].size
    }


    /**
     * 获取 group 数据
     */
    override fun getGroup(groupPosition: Int): A {
        return group[groupPosition]
    }


    /**
     * 获取child数据
     */
    override fun getChild(groupPosition: Int, childPosition: Int): B {
        return child[groupPosition][childPosition]
    }


    /**
     * 获取groupView
     */
    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var groupViewHolder: T? = null
        var mConvertView = convertView
        // A fresh view gets a new holder; a recycled view must already carry a holder of type T in
        // its tag, set below by an earlier call.
        if (mConvertView == null) {
            mConvertView =
                LayoutInflater.from(parent?.context).inflate(groupLayout, parent, false)
            groupViewHolder = getGroupViewHolder(mConvertView)
        } else {
            groupViewHolder = mConvertView.tag as T
        }
        setGroupData(groupPosition, groupViewHolder, group[groupPosition])
        // Writing the tag back on every call keeps the holder attached to the view for its next
        // reuse.
        mConvertView.tag = groupViewHolder
        return mConvertView
    }


    /**
     * 获取childView
     */
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var mConvertView = convertView
        var childViewHolder: F? = null
        // Same reuse scheme as the group view, using childLayout and holder type F.
        if (mConvertView == null) {
            mConvertView =
                LayoutInflater.from(parent?.context).inflate(childLayout, parent, false)
            childViewHolder = getChildViewHolder(mConvertView)
        } else {
            childViewHolder = mConvertView.tag as F
        }
        setChildData(groupPosition, childPosition, isLastChild, childViewHolder, child[groupPosition][childPosition])
        mConvertView.tag = childViewHolder
        return mConvertView
    }


    /**
     * Ids are plain positions, so they follow an item's index, not its data.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }


    override fun hasStableIds(): Boolean {
        return true
    }

    abstract fun getGroupViewHolder(v: View): T

    abstract fun getChildViewHolder(v: View): F

    /**
     * 设置 group的数据
     */
    abstract fun setGroupData(groupPosition: Int, vh: T, a: A)


    /**
     * 设置child的数据
     */
    abstract fun  setChildData(groupPosition: Int, childPosition: Int, isLastChild: Boolean, vh: F, b: B)


    /**
     * 设置是否能点击
     */
    abstract override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean

}
