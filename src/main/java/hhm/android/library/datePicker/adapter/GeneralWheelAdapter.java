/*
 * Supplies a wheel with integer items shown as decimal text, recycling rows through a tag holder.
 * getView fills a row with the bare number; refreshStatus then recolors it and adds or strips the
 * suffix that subclasses return from getCla().
 */
package hhm.android.library.datePicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hhm.android.library.R;

import java.util.ArrayList;
import java.util.List;

public abstract class GeneralWheelAdapter extends BaseWheelAdapter {
    protected ArrayList<Integer> mData = new ArrayList<>();
    int selectTextColor = 0xff333333;
    int unSelectTextColor;
    private LayoutInflater mLayoutInflater;

    /**
     * A zero color keeps the default selected color and makes unselected text black at alpha 0xA0.
     * Any other color becomes the selected color, and unselected text keeps its RGB at alpha 0xA0,
     * e.g. 0xFF2196F3 gives 0xA02196F3.
     */
    public GeneralWheelAdapter(int color) {
        if (color == 0) {
            unSelectTextColor = 0xA0000000 | (color & 0x00FFFFFF);
        } else {
            selectTextColor = color;
            unSelectTextColor = 0xA0000000 | (color & 0x00FFFFFF);
        }
    }

    /**
     * Replaces rather than appends: old items are cleared before the new ones are copied in, and
     * only then is the change signalled.
     */
    public void setData(List<Integer> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataChangedEvent();
    }

    @Override
    public int getItemsCount() {
        return mData.size();
    }

    private LayoutInflater getLayoutInflater(Context context) {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(context);
        }
        return mLayoutInflater;
    }

    @Override
    public View getView(int index, View cachedView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A recycled row already carries its ViewHolder tag, so only new rows are inflated and
        // searched for the text view.
        if (cachedView != null) {
            viewHolder = (ViewHolder) cachedView.getTag();
        } else {
            LayoutInflater inflater = this.getLayoutInflater(parent.getContext());
            cachedView = inflater.inflate(R.layout.cbk_wheel_default_inner_text, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.text = cachedView.findViewById(R.id.text);
            cachedView.setTag(viewHolder);
        }

        viewHolder.text.setText(getItem(index));

        return cachedView;
    }

    @Override
    public void refreshStatus(View cachedView, boolean selected) {
        TextView textView = cachedView.findViewById(R.id.text);
        textView.setTextColor(selected ? selectTextColor : unSelectTextColor);
        // Selecting appends the suffix, e.g. "5" becomes "5" plus getCla(). Deselecting removes
        // every match with replaceAll, which reads getCla() as a regular expression.
        if (selected) {
            textView.setText(textView.getText().toString() + getCla());
        } else {
            textView.setText(textView.getText().toString().replaceAll(getCla(), ""));
        }
    }

    public String getItem(int position) {
        return "" + mData.get(position);
    }

    public int getValue(int position) {
        return mData.get(position);
    }

    public abstract String getCla();

    private static class ViewHolder {
        public TextView text;
    }

}
