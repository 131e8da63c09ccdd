/*
 * Feeds a grouped RecyclerView for shoe-size history. Each ListHistoryModelGroup is shown as a
 * header with its date, and each ListHistoryModel in its modelList as a child row whose records
 * fill a nested list built by ShoeSizeHistoryListInnerAdapter. Header taps go to
 * selectDataListener. Item and delete clicks, along with the public pageState, are handed to every
 * inner adapter at bind time. This class sets only the date and the nested list on each child row
 * and never hides that list.
 */
package hhm.android.main.shoeSizeHistory;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import hhm.android.library.utils.OnMultiClickListener;
import hhm.android.main.R;

import java.util.ArrayList;

import siau.android.http.model.ListHistoryModel;
import siau.android.http.model.ListHistoryModelGroup;

/**
 * 分组列表
 */
public class ShoeSizeHistoryListOutAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Shares the caller's list: clear() empties it in place, and setGroups swaps in another
     * reference.
     */
    protected ArrayList<ListHistoryModelGroup> mGroups;
    private OnMultiClickListener selectDataListener;
    private View.OnClickListener itemClick;
    private View.OnClickListener deleteListener;
    public int pageState;

    public ShoeSizeHistoryListOutAdapter(Context context,
                                         ArrayList<ListHistoryModelGroup> modelGroups,
                                         OnMultiClickListener selectDataListener,
                                         View.OnClickListener itemClick, View.OnClickListener deleteListener) {
        super(context);
        mGroups = modelGroups;
        this.selectDataListener = selectDataListener;
        this.itemClick = itemClick;
        this.deleteListener = deleteListener;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Valid only for groupPosition below getGroupCount; a null modelList counts as no
        // children.
        ArrayList<ListHistoryModel> sons = mGroups.get(groupPosition).modelList;
        return sons == null ? 0 : sons.size();
    }

    //是否有头部
    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    //清空数据
    public void clear() {
        mGroups.clear();
        notifyDataChanged();
    }

    //刷新数据
    public void setGroups(ArrayList<ListHistoryModelGroup> groups) {
        mGroups = groups;
        notifyDataChanged();
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_shoe_size_history_list_group_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.item_shoe_size_history_list_group_header;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_shoe_size_history_list_group;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        ListHistoryModelGroup group = mGroups.get(groupPosition);
        holder.setText(R.id.item_shoe_size_history_list_group_header_time, group.date);
        // A new forwarding listener is set on each bind. It passes on only the tapped view and
        // does nothing when selectDataListener is null.
        holder.get(R.id.item_shoe_size_history_list_group_header_ll).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (selectDataListener != null) {
                    selectDataListener.onMultiClick(v);
                }
            }
        });
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder viewHolder, final int groupPosition, int childPosition) {
        ListHistoryModel listHistoryModel = mGroups.get(groupPosition).modelList.get(childPosition);
        viewHolder.setText(R.id.item_shoe_size_history_list_group_time, listHistoryModel.getDate());
        RecyclerView recyclerView = viewHolder.get(R.id.item_shoe_size_history_list_group_recycler);
        // The layout manager and inner adapter are rebuilt on each bind, so a pageState change
        // takes effect once notifyDataChanged rebinds the rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The boolean marks the group's last row: in a group of two, only childPosition 1 gets
        // true.
        ShoeSizeHistoryListInnerAdapter adapter = new ShoeSizeHistoryListInnerAdapter(mContext, listHistoryModel.getRecords(), pageState,
                childPosition == mGroups.get(groupPosition).modelList.size() - 1,
                itemClick, deleteListener);
        recyclerView.setAdapter(adapter);
    }
}
