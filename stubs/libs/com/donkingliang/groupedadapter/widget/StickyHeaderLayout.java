// Stands in for StickyHeaderLayout (com.donkingliang.groupedadapter.widget), which no registry
// serves: a FrameLayout around a RecyclerView with a GroupedRecyclerViewAdapter that keeps the
// header of the group at the top of the list pinned above it, pushed up by the next group's header.
package com.donkingliang.groupedadapter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public class StickyHeaderLayout extends FrameLayout {
    private RecyclerView mRecyclerView;
    private FrameLayout mStickyLayout;
    private BaseViewHolder mStickyHolder;

    public StickyHeaderLayout(Context context) {
        super(context);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRecyclerView == null && child instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) child;
            super.addView(child, index, params);
            mStickyLayout = new FrameLayout(getContext());
            super.addView(mStickyLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    updateStickyView();
                }
            });
            mRecyclerView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> updateStickyView());
        } else {
            super.addView(child, index, params);
        }
    }

    private void updateStickyView() {
        if (!(mRecyclerView.getAdapter() instanceof GroupedRecyclerViewAdapter) || mRecyclerView.getChildCount() == 0) {
            mStickyLayout.setVisibility(GONE);
            return;
        }
        GroupedRecyclerViewAdapter adapter = (GroupedRecyclerViewAdapter) mRecyclerView.getAdapter();
        View first = mRecyclerView.getChildAt(0);
        int position = mRecyclerView.getChildAdapterPosition(first);
        int group = position == RecyclerView.NO_POSITION ? -1 : adapter.getGroupPositionForPosition(position);
        // The list's own header shows while it sits at the very top.
        if (group < 0 || !adapter.hasHeader(group)
                || (position == adapter.getPositionForGroupHeader(group) && first.getTop() >= 0)) {
            mStickyLayout.setVisibility(GONE);
            return;
        }
        if (mStickyHolder == null) {
            mStickyHolder = (BaseViewHolder) adapter.onCreateViewHolder(mStickyLayout, GroupedRecyclerViewAdapter.TYPE_HEADER);
            mStickyLayout.addView(mStickyHolder.itemView);
        }
        // Bound on every update, as the group's data may have changed under the same position.
        adapter.onBindHeaderViewHolder(mStickyHolder, group);
        mStickyLayout.setVisibility(VISIBLE);
        // The next group's header pushes the pinned one up as it reaches it.
        float offset = 0;
        int nextHeader = group + 1 < adapter.getGroupCount() ? adapter.getPositionForGroupHeader(group + 1) : -1;
        for (int i = 0; i < mRecyclerView.getChildCount() && nextHeader >= 0; i++) {
            View child = mRecyclerView.getChildAt(i);
            if (mRecyclerView.getChildAdapterPosition(child) == nextHeader) {
                offset = Math.min(0, child.getTop() - mStickyLayout.getHeight());
                break;
            }
        }
        mStickyLayout.setTranslationY(offset);
    }
}
