/*
 * Shows a full-width dialog anchored to the bottom of the screen, holding a WeightPickerView set
 * up for one unit name, "KG", "JIN" or "LB". The Builder collects that name, an optional initial
 * weight, a text colour and a confirm listener; its show method creates the dialog. onCreate sizes
 * the window and then calls initView, which picks the two wheel codes and the unit label and
 * starts the picker. Confirming dismisses the dialog and hands the view's getChildWeight string to
 * the listener, while cancelling only dismisses it.
 */
package hhm.android.library.weightHeightPicker.weightPicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import hhm.android.library.R;
import hhm.android.library.utils.GetStringListener;

public class WeightPickDialog extends Dialog {
    private WeightPickerView weightPickerView;
    private Builder mBuilder;
    private TextView cancelText;
    private TextView sureText;

    private WeightPickDialog(Context context, @NonNull Builder builder) {
        super(context, R.style.dialog_style);
        this.mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cbk_dialog_pick_weight);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // The width is the default display's full pixel width, so the dialog spans the screen
        // horizontally.
        lp.width = outMetrics.widthPixels;
        getWindow().setAttributes(lp);
        initView();

    }

    private void initView() {
        weightPickerView = findViewById(R.id.wheelLayout);

        WeightParams weightParams = new WeightParams();
        // There are always two codes, the whole-part wheel first and the fraction wheel second; a
        // name other than the three known ones leaves both codes at 0, which matches no case in
        // the view's switch.
        weightParams.types = new int[2];
        if (mBuilder.type.equals("KG")) {
            weightParams.types[0] = WeightParams.TYPE_KG;
            weightParams.types[1] = WeightParams.TYPE_MG;
        } else if (mBuilder.type.equals("JIN")) {
            weightParams.types[0] = WeightParams.TYPE_JIN;
            weightParams.types[1] = WeightParams.TYPE_LIANG;
            TextView weightClass = findViewById(R.id.cbk_dialog_pick_weight_class);
            weightClass.setText("斤");
        } else if (mBuilder.type.equals("LB")) {
            weightParams.types[0] = WeightParams.TYPE_LB;
            weightParams.types[1] = WeightParams.TYPE_OZ;
            TextView weightClass = findViewById(R.id.cbk_dialog_pick_weight_class);
            weightClass.setText("lb");
        }
        // -1 is the builder's marker for no initial weight; any other value goes to the view as
        // is, including 0, which the view's setInitData also treats as the unit default.
        if (mBuilder.initData != -1) {
            weightPickerView.show(mBuilder.type, mBuilder.initData, weightParams, mBuilder.selectColor);
        } else {
            // The defaults, 3 for KG and 6 for JIN or LB, are the lowest entries of those integer
            // wheels; with any other name no case matches and no wheels are built.
            switch (mBuilder.type) {
                case "KG":
                    weightPickerView.show(mBuilder.type, 3, weightParams, mBuilder.selectColor);
                    break;
                case "JIN":
                case "LB":
                    weightPickerView.show(mBuilder.type, 6, weightParams, mBuilder.selectColor);
                    break;
            }

        }
        cancelText = findViewById(R.id.cancel);
        cancelText.setOnClickListener(view -> dismiss());
        sureText = findViewById(R.id.sure);
        sureText.setOnClickListener(view -> {
            // The weight string is read from the view after dismiss, while the view still holds
            // the last selection.
            dismiss();
            if (null != mBuilder.onSureListener) {
                mBuilder.onSureListener.getString(weightPickerView.getChildWeight());
            }
        });

    }

    public static class Builder {
        private double initData;
        private String type;
        private int selectColor;
        private GetStringListener onSureListener;

        public Builder(String type) {
            // -1 marks the initial weight as unset for initView.
            this.initData = -1;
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

        public Builder setTextColor(int color) {
            // The colour is passed to every adapter as selectColor and stays 0 if never set.
            this.selectColor = color;
            return this;
        }

        public void show(Context context) {
            new WeightPickDialog(context, this).show();
        }
    }
}
