/*
 * Shows a bottom-anchored, full-width dialog that holds a HeightPickerView configured from a
 * Builder. The Builder's type string, "CM" or "FT", chooses the two wheel kinds passed to the
 * view, and in feet mode it also hides two label views. On confirm the dialog closes and then
 * hands the view's formatted height string to the Builder's listener; cancel only closes the
 * dialog.
 */
package hhm.android.library.weightHeightPicker.heightPicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import hhm.android.library.R;
import hhm.android.library.utils.GetStringListener;

public class HeightPickDialog extends Dialog {

    private Builder mBuilder;
    private TextView cancelText, sureText;
    private HeightPickerView mHeightPickerView;

    private HeightPickDialog(Context context, Builder mBuilder) {
        super(context, R.style.dialog_style);
        this.mBuilder = mBuilder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cbk_dialog_pick_height);
        // Reads the display width in pixels so the window can span the whole screen width at the
        // bottom.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = outMetrics.widthPixels;
        getWindow().setAttributes(p);
        initView();
    }

    private void initView(){
        mHeightPickerView = findViewById(R.id.wheelLayout);
        HeightParams mParams = new HeightParams();
        // Two slots: a whole-unit wheel followed by a fraction wheel.
        mParams.types = new int[2];
        if (mBuilder.type.equals("CM")){
            mParams.types[0] = HeightParams.TYPE_CM;
            mParams.types[1] = HeightParams.TYPE_MM;
        }else if (mBuilder.type.equals("FT")){
            mParams.types[0] = HeightParams.TYPE_FT;
            mParams.types[1] = HeightParams.TYPE_IN;
            // Feet mode hides these two labels; in centimetre mode they stay as the layout defines
            // them.
            TextView classTV = findViewById(R.id.cbk_dialog_pick_height_class);
            TextView pointTV = findViewById(R.id.cbk_dialog_pick_height_point);
            pointTV.setVisibility(View.INVISIBLE);
            classTV.setVisibility(View.INVISIBLE);
        }
        // -1 is the Builder's unset marker; any other value, including 0, is passed on for the
        // view to parse.
        if (mBuilder.initData != -1){
            mHeightPickerView.show(mBuilder.type,mBuilder.initData,mParams,mBuilder.selectColor);
        }else {
            if (mBuilder.type.equals("CM")){
                mHeightPickerView.show(mBuilder.type,20,mParams,mBuilder.selectColor);
            }else {
                // In the view, 0.08 parses as 0 ft and 8 in, which is the lowest entry the inch
                // wheel offers at 0 ft.
                mHeightPickerView.show(mBuilder.type,0.08,mParams,mBuilder.selectColor);
            }
        }

        if (mParams.types == null){
            return;
        }
        cancelText = findViewById(R.id.cancel);
        cancelText.setOnClickListener(view -> {
            dismiss();
        });
        sureText = findViewById(R.id.sure);
        // Dismisses first, then reads the current height from the view, e.g. "5.03" for 5 ft 3 in.
        sureText.setOnClickListener(view -> {
            dismiss();
            if (mBuilder.onSureListener != null){
                mBuilder.onSureListener.getString(mHeightPickerView.getChildHeight());
            }
        });
    }


    public static class Builder {
        private String type;
        private GetStringListener onSureListener;
        /**
         * -1 means no initial height was set.
         */
        private double initData = -1;
        private int selectColor;

        public Builder(String type){
            this.type = type;
        }

        public Builder setOnSureListener(GetStringListener onSureListener) {
            this.onSureListener = onSureListener;
            return this;
        }

        public Builder setInitData(double initData) {
            this.initData = initData;
            return this;
        }

        public Builder setTextColor(int color){
            this.selectColor = color;
            return this;
        }

        /**
         * Each call builds a new dialog bound to this Builder and shows it.
         */
        public void show(Context context) {
            HeightPickDialog mDialog = new HeightPickDialog(context, this);
            mDialog.show();
        }

    }

}
