/*
 * Builds a row of WheelViews for choosing a weight, with one wheel for each type code it is given.
 * An integer wheel (KG, JIN or LB) writes mPick.kg, and a fraction wheel (MG, LIANG or OZ) writes
 * mPick.mg. show stores the unit name, seeds mPick from the initial value, then creates each wheel
 * with its adapter and positions it from mPick. Every wheel change updates mPick and reports
 * getChildWeight through the optional change listener. Only the KG wheel reaches across to another
 * wheel, rebuilding the MG wheel's range, because the KG fraction has two digits below 100 and one
 * digit from 100 up.
 */
package hhm.android.library.weightHeightPicker.weightPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import hhm.android.library.datePicker.view.WheelView;
import hhm.android.library.utils.GetStringListener;

public class WeightPickerView extends LinearLayout {

    private GetStringListener mOnChangeListener;
    /**
     * Holds the unit name "KG", "JIN" or "LB"; getChildWeight and setInitData switch on it, so it
     * must be set before either one runs.
     */
    private String type;
    /**
     * This one instance is handed to every adapter, so the adapters read the same kg and mg that
     * the wheel listeners write.
     */
    final WeightPick mPick = new WeightPick();
    /**
     * The MG wheel and its adapter are kept in fields so the KG listener can refresh and
     * reposition them; both are set only when an MG code is built.
     */
    private WheelView mMgView;
    private BaseWeightAdapter mgAdapter;

    public WeightPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WeightPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightPickerView(Context context) {
        super(context);
    }


    public void setOnChangeListener(GetStringListener onchangeListener) {
        mOnChangeListener = onchangeListener;
    }

    public void show(String type, double initData, WeightParams wheelParams, int selectColor) {
        // type must be set before setInitData, which switches on it. setInitData must run before
        // the adapters are built, since each getCurrentIndex reads mPick.
        this.type = type;
        setInitData(initData);
        // A null types array leaves mPick seeded but adds no wheels.
        if (wheelParams.types == null) {
            return;
        }
        // A single LayoutParams object is shared by all the wheels, and each case sets weight 2,
        // so the matched wheels split the row equally.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Each code adds exactly one wheel, in array order, even a code that no case matches.
        for (@WeightParams.Type int weightType : wheelParams.types) {
            WheelView wv = new WheelView(getContext());
            switch (weightType) {
                case WeightParams.TYPE_KG:
                    wv.setCyclic(false);
                    KGAdapter kgAdapter = new KGAdapter(wheelParams, mPick,selectColor);
                    wv.setAdapter(kgAdapter);
                    wv.setCurrentItem(kgAdapter.getCurrentIndex());
                    layoutParams.weight = 2;
                    wv.addChangingListener((wheel, oldValue, newValue) -> {
                        mPick.kg = kgAdapter.getValue(newValue);
                        // the decimal wheel's range depends on the integer part
                        if (mgAdapter != null) {
                            mgAdapter.refreshValues();
                        }
                        // mMgView and mgAdapter are assigned together in the MG case, so this
                        // check also covers mgAdapter.
                        if (mMgView != null) {
                            mMgView.setCurrentItem(mgAdapter.getCurrentIndex());
                            // Keeps the stored fraction equal to the item the wheel now shows,
                            // also when the old value is not in the new range.
                            mPick.mg = mgAdapter.getValue(mMgView.getCurrentItem());
                        }
                        onChanged();
                    });
                    break;
                case WeightParams.TYPE_MG:
                    mMgView = wv;
                    wv.setCyclic(true);
                    // This local variable shadows the field of the same name; the next line copies
                    // it into the field so the KG listener can reach it.
                    MGAdapter mgAdapter = new MGAdapter(wheelParams, mPick,selectColor);
                    this.mgAdapter = mgAdapter;
                    wv.setAdapter(mgAdapter);
                    wv.setCurrentItem(mgAdapter.getCurrentIndex());
                    layoutParams.weight = 2;
                    wv.addChangingListener((wheel, oldValue, newValue) -> {
                        mPick.mg = mgAdapter.getValue(newValue);
                        onChanged();

                    });
                    break;
                case WeightParams.TYPE_JIN:
                    wv.setCyclic(false);
                    JINAdapter jinAdapter = new JINAdapter(wheelParams, mPick,selectColor);
                    wv.setAdapter(jinAdapter);
                    wv.setCurrentItem(jinAdapter.getCurrentIndex());
                    layoutParams.weight = 2;
                    wv.addChangingListener((wheel, oldValue, newValue) -> {
                        // Unlike KG, a change to the JIN whole part leaves the LIANG wheel's range
                        // of 0..99 unchanged.
                        mPick.kg = jinAdapter.getValue(newValue);
                        onChanged();

                    });
                    break;
                case WeightParams.TYPE_LIANG:
                    wv.setCyclic(true);
                    LIANGAdapter liangAdapter = new LIANGAdapter(wheelParams, mPick,selectColor);
                    wv.setAdapter(liangAdapter);
                    wv.setCurrentItem(liangAdapter.getCurrentIndex());
                    layoutParams.weight = 2;
                    wv.addChangingListener((wheel, oldValue, newValue) -> {
                        mPick.mg = liangAdapter.getValue(newValue);
                        onChanged();

                    });
                    break;
                case WeightParams.TYPE_LB:
                    wv.setCyclic(false);
                    LBAdapter lbAdapter = new LBAdapter(wheelParams, mPick,selectColor);
                    wv.setAdapter(lbAdapter);
                    wv.setCurrentItem(lbAdapter.getCurrentIndex());
                    layoutParams.weight = 2;
                    wv.addChangingListener((wheel, oldValue, newValue) -> {
                        // Unlike KG, a change to the LB whole part leaves the OZ wheel's range of
                        // 0..9 unchanged.
                        mPick.kg = lbAdapter.getValue(newValue);
                        onChanged();

                    });
                    break;
                case WeightParams.TYPE_OZ:
                    wv.setCyclic(true);
                    OZAdapter ozAdapter = new OZAdapter(wheelParams, mPick,selectColor);
                    wv.setAdapter(ozAdapter);
                    wv.setCurrentItem(ozAdapter.getCurrentIndex());
                    layoutParams.weight = 2;
                    wv.addChangingListener((wheel, oldValue, newValue) -> {
                        mPick.mg = ozAdapter.getValue(newValue);
                        onChanged();

                    });
                    break;
                default:
                    break;
            }
            addView(wv, layoutParams);
        }
    }

    /**
     * Passes the same string getChildWeight returns, only when a listener is set.
     */
    private void onChanged() {
        if (null != mOnChangeListener) {
            mOnChangeListener.getString(getChildWeight());
        }
    }

    /**
     * Formats mPick as whole.fraction according to the unit. JIN always pads the fraction to two
     * digits, so 120 with 7 gives "120.07". LB writes the digit as is, so 150 with 3 gives
     * "150.3". Any other unit pads to two digits below 100, so 65 with 5 gives "65.05", and writes
     * the digit as is from 100 up, so 120 with 5 gives "120.5".
     */
    public String getChildWeight() {
        String weight;
        int kg = mPick.kg;
        int mg = mPick.mg;
        if (type.equals("JIN")) {
            if (mg < 10) {
                weight = kg + ".0" + mg;
            } else {
                weight = kg + "." + mg;
            }
        } else if (type.equals("LB")) {
            weight = kg + "." + mg;
        } else {
            if (kg >= 100) {
                weight = kg + "." + mg;
            } else if (mg < 10) {
                weight = kg + ".0" + mg;
            } else {
                weight = kg + "." + mg;
            }
        }
        return weight;
    }

    /**
     * Splits initData into mPick's kg and mg. -1 and 0 select the unit default, 3 for KG and 6 for
     * JIN or LB, which is the low end of each integer wheel; any other name leaves mPick
     * unchanged.
     */
    public void setInitData(double initData) {
        if (initData == -1 || initData == 0) {
            switch (type) {
                case "KG":
                    mPick.setData(3, 0);
                    break;
                case "JIN":
                case "LB":
                    mPick.setData(6, 0);
                    break;
                default:
                    break;
            }
        } else {
            // String.valueOf(65.0) gives "65.0", which splits into kg 65 and fraction "0", and
            // that fraction becomes mg 0 through the else branch below.
            String weight = String.valueOf(initData);
            String[] split = null;
            int kg = 0;
            int mg = 0;
            if (weight.contains(".")) {
                split = weight.split("\\.");
                kg = Integer.parseInt(split[0]);
                String stringOnly = split[1];
                // Where the fraction has two digits (KG below 100, and JIN) a single non-zero
                // digit is tenths, scaled to hundredths, so 65.5 gives mg 50, shown as "65.50".
                // Other cases take the digits as written: 65.05 gives 5 and 120.5 gives 5.
                if (!stringOnly.startsWith("0") && stringOnly.length() == 1
                        && (type.equals("KG") && kg < 100 || type.equals("JIN"))) {
                    mg = Integer.parseInt(stringOnly) * 10;
                } else {
                    mg = Integer.parseInt(stringOnly);
                }

            } else {
                kg = Integer.parseInt(weight);
            }

            // Values outside a wheel's list are stored as they are, and the matching adapter's
            // getCurrentIndex then finds no index for them.
            mPick.setData(kg, mg);
        }

    }
}
