/*
 * Shows a dialog at the bottom of the screen holding a DateTimePickerView, configured from the
 * DateParams that a Builder collects. Builder.show creates the dialog. onCreate then widens the
 * window to full width, fills the picker from the builder's params, and wires the two buttons.
 * Cancel only dismisses; sure dismisses and then passes the picker's selected date to the
 * listener.
 */
package hhm.android.library.datePicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import java.util.Date;

import hhm.android.library.R;
import hhm.android.library.datePicker.bean.DateParams;

/**
 * Bottom dialog with a DateTimePickerView; "sure" hands the selected date to the OnSureListener.
 */
public class DatePickDialog extends Dialog {

    /**
     * Kept, not copied, and first read in onCreate.
     */
    private final Builder builder;

    private DatePickDialog(Context context, Builder builder) {
        super(context, R.style.dialog_style);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cbk_dialog_pick_time);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width with the height of the content, so the picker spans the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        DateTimePickerView picker = findViewById(R.id.wheelLayout);
        // 0 asks the picker for its default colour for the selected item.
        picker.show(builder.params, 0);
        findViewById(R.id.cancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.sure).setOnClickListener(view -> {
            // The dialog is dismissed first, so the listener runs after it has started closing;
            // the date still comes from the picker's own state.
            dismiss();
            if (builder.onSureListener != null) {
                builder.onSureListener.onSure(picker.getSelectDate());
            }
        });
    }

    public static class Builder {
        /**
         * Each builder owns one DateParams, and the setters write straight into it.
         */
        private final DateParams params = new DateParams();
        private OnSureListener onSureListener;

        /**
         * DateParams.TYPE_* flags, one wheel each, left to right (1 year, 2 month, 4 day, 8 hour,
         * 16 minute).
         */
        public Builder setTypes(int... types) {
            params.types = types;
            return this;
        }

        public Builder setCurrentDate(Date date) {
            params.currentDate = date;
            return this;
        }

        public Builder setStartDate(Date date) {
            params.startDate = date;
            return this;
        }

        public Builder setEndDate(Date date) {
            params.endDate = date;
            return this;
        }

        public Builder setOnSureListener(OnSureListener listener) {
            this.onSureListener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog from the same builder, so later setter calls affect
         * dialogs created afterwards.
         */
        public void show(Context context) {
            new DatePickDialog(context, this).show();
        }
    }
}
