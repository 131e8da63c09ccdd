/*
 * Defines what a wheel adapter must provide: item and empty rows, an item count, restyling on
 * selection, and registration of data-change observers.
 */
package hhm.android.library.datePicker.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter {

    View getView(int index, View cachedView, ViewGroup parent);

    View getEmptyItem(View cachedView, ViewGroup parent);

    int getItemsCount();

    void refreshStatus(View cachedView, boolean selected);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
