/*
 * Shows a non-hideable bottom sheet where the user picks a date range, and reports the result
 * through one listener callback as start millis, end millis and a display label. The constructor
 * inflates and wires the layout. Four preset buttons close the sheet and report a range that ends
 * now. A custom mode uses a year/month/day wheel; its changes fill the start or the end bound,
 * depending on which tab was last tapped. The confirm button checks the bounds that the wheel
 * listener stored in shared fields before reporting them.
 */
package hhm.android.main;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import hhm.android.library.calendar.DateUtil;
import hhm.android.library.datePicker.DateTimePickerView;
import hhm.android.library.datePicker.bean.DateParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SelectDateSpaceBottomSheet extends BottomSheetDialog {
    private final Context context;

    public SelectDateSpaceBottomSheet(@NonNull Context context, SelectDateSpaceBottomSheetListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // Runs after the listener is assigned. Field initializers run before this body, so
        // topSelect is already THREE_MONTH when initView calls selectTop.
        createView();
    }

    public void createView() {
        // Inflated with no parent; setContentView then places it inside the sheet's container.
        View view = getLayoutInflater().inflate(R.layout.item_bottom_select_time, null);
        initView(view);
        setContentView(view);
        // The behavior is looked up from the container that setContentView created, so this must
        // come after setContentView, or the parent would be null.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // Opens at 578 dp high; since the sheet is not hideable, dragging down does not dismiss
        // it.
        mDialogBehavior.setPeekHeight(dp2px(578f));
        mDialogBehavior.setHideable(false);//是否隐藏
        ((View) view.getParent()).setBackgroundColor(context.getResources().getColor(R.color.trans));
    }

    /**
     * Looks up the views, stores the five buttons in fields for selectTop, then attaches the tab,
     * wheel, confirm, close and preset listeners.
     */
    private void initView(View view) {
        DateTimePickerView dateView = view.findViewById(R.id.item_bottom_select_time_date);
        initDateTimePickerView(dateView);
        LinearLayout startLayout = view.findViewById(R.id.item_bottom_select_time_start);
        TextView startText = view.findViewById(R.id.item_bottom_select_time_start_tv);
        View startLine = view.findViewById(R.id.item_bottom_select_time_start_line);
        LinearLayout endLayout = view.findViewById(R.id.item_bottom_select_time_end);
        TextView endText = view.findViewById(R.id.item_bottom_select_time_end_tv);
        View endLine = view.findViewById(R.id.item_bottom_select_time_end_line);
        btn1 = view.findViewById(R.id.item_bottom_select_time_btn1);
        btn2 = view.findViewById(R.id.item_bottom_select_time_btn2);
        btn3 = view.findViewById(R.id.item_bottom_select_time_btn3);
        btn4 = view.findViewById(R.id.item_bottom_select_time_btn4);

        btn = view.findViewById(R.id.item_bottom_select_time_btn);
        // Needs btn1 to btn4 assigned first, because selectTop indexes into them; on first show it
        // highlights the default preset.
        selectTop(topSelect);
        // Makes later wheel changes fill the start bound and recolours the start tab as active and
        // the end tab as grey.
        startLayout.setOnClickListener(v -> {
            selectState = SELF_DIY_START;
            startText.setTextColor(ContextCompat.getColor(context, R.color.mainTextColor));
            startLine.setBackgroundColor(ContextCompat.getColor(context, R.color.mainColor));
            endText.setTextColor(ContextCompat.getColor(context, R.color.color_777777));
            endLine.setBackgroundColor(ContextCompat.getColor(context, R.color.color_777777));
        });
        // The same for the end bound; the colours are the mirror image of the start tab's.
        endLayout.setOnClickListener(v -> {
            selectState = SELF_DIY_END;
            endText.setTextColor(ContextCompat.getColor(context, R.color.mainTextColor));
            endLine.setBackgroundColor(ContextCompat.getColor(context, R.color.mainColor));
            startText.setTextColor(ContextCompat.getColor(context, R.color.color_777777));
            startLine.setBackgroundColor(ContextCompat.getColor(context, R.color.color_777777));
        });
        // Any state other than SELF_DIY_START writes to the end fields. Each bound keeps both the
        // epoch millis and a yyyy-MM-dd string for the label.
        dateView.setOnChangeListener(date -> {//日期变化的时候
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String format = simpleDateFormat.format(date);
            if (selectState == SELF_DIY_START) {
                startText.setText(format);
                startTime = date.getTime();
                sStartTime = format;
            } else {
                endText.setText(format);
                endTime = date.getTime();
                sEndTime = format;
            }
        });
        btn.setOnClickListener(v -> {//确定按钮
            // The sheet closes before the check, so a rejected range also closes it and only the
            // toast remains.
            cancel();
            // Requires a picked start strictly before end. Bounds never touched on the wheel stay
            // 0 (and their text null), so a range without its start or end is rejected.
            if (sStartTime == null || startTime >= endTime) {
                Toast.makeText(context, context.getString(R.string.start_time_must_bigger_than_end_time), Toast.LENGTH_SHORT).show();
                return;
            }
            // The first hyphen becomes 年 and the second becomes 月, then 日 is appended. The start
            // part also gets a trailing "-" that joins it to the end part in the label.
            String ssStartTime = sStartTime.replaceFirst("-", "年").replaceFirst("-", "月") + "日-";
            String ssEndTime = sEndTime.replaceFirst("-", "年").replaceFirst("-", "月") + "日";
            listener.select(startTime,endTime,ssStartTime+ssEndTime);
        });
        view.findViewById(R.id.item_bottom_select_time_x).setOnClickListener(v -> {//x
            this.cancel();
        });
        // End is the current time and start is seven days earlier. The local endTime shadows the
        // field, so the custom range fields stay untouched.
        btn1.setOnClickListener(v -> {//7天
            cancel();
            selectTop(SEVEN_DAY);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            Date date = new Date();
            long endLong = date.getTime();//结束时间
            String endTime = simpleDateFormat.format(date);
            date = DateUtil.addDay(date, -7);
            long startLong = date.getTime();//开始时间
            String time = simpleDateFormat.format(date);
            listener.select(startLong,endLong,time+"-"+endTime);
        });
        // Looked up by id again instead of through btn2; this is the same view.
        view.findViewById(R.id.item_bottom_select_time_btn2).setOnClickListener(v -> {//一个月
            cancel();
            selectTop(ONE_MONTH);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            Date date = new Date();//当前时间
            long endLong = date.getTime();//结束时间
            String endTime = simpleDateFormat.format(date);
            date = DateUtil.addMonth(date,-1);
            long startLong = date.getTime();//开始时间
            String time = simpleDateFormat.format(date);
            listener.select(startLong,endLong,time+"-"+endTime);
        });
        view.findViewById(R.id.item_bottom_select_time_btn3).setOnClickListener(v -> {//三个月
            cancel();
            selectTop(THREE_MONTH);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            Date date = new Date();
            long endLong = date.getTime();//结束时间
            String endTime = simpleDateFormat.format(date);
            date = DateUtil.addMonth(date,-3);
            long startLong = date.getTime();//开始时间
            String time = simpleDateFormat.format(date);
            listener.select(startLong,endLong,time+"-"+endTime);
        });
        view.findViewById(R.id.item_bottom_select_time_btn4).setOnClickListener(v -> {//一年
            cancel();
            selectTop(ONE_YEAR);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            Date date = new Date();
            long endLong = date.getTime();//结束时间
            String endTime = simpleDateFormat.format(date);
            date = DateUtil.addYear(date,-1);
            long startLong = date.getTime();//开始时间
            String time = simpleDateFormat.format(date);
            listener.select(startLong,endLong,time+"-"+endTime);
        });
    }

    /**
     * Values 0 to 3 are indexes into the preset button array in selectTop; 4 and 5 are only used
     * as values of selectState.
     */
    final int SEVEN_DAY = 0;
    final int ONE_MONTH = 1;
    final int THREE_MONTH = 2;
    final int ONE_YEAR = 3;
    final int SELF_DIY_START = 4;
    final int SELF_DIY_END = 5;
    private TextView btn1;
    private TextView btn2;
    private TextView btn3;
    private TextView btn4;
    private TextView btn;
    /**
     * Index of the highlighted preset; it starts on three months.
     */
    private int topSelect = THREE_MONTH;

    /**
     * Puts the grey ring background on all four preset buttons and the main colour on the chosen
     * one, then records the choice.
     */
    private void selectTop(int topSelect) {
        btn1.setBackgroundResource(R.drawable.rectangle_ring_grey_a);
        btn2.setBackgroundResource(R.drawable.rectangle_ring_grey_a);
        btn3.setBackgroundResource(R.drawable.rectangle_ring_grey_a);
        btn4.setBackgroundResource(R.drawable.rectangle_ring_grey_a);
        // topSelect must be 0 to 3, or indexing this array throws ArrayIndexOutOfBoundsException.
        new TextView[]{btn1, btn2, btn3, btn4}[topSelect].setBackgroundResource(R.drawable.rectangle_circle_maincolor);
        this.topSelect = topSelect;
    }

    /**
     * The wheel shows year, month and day columns. It starts at the current date and spans 99
     * years back to 1 year ahead.
     */
    private void initDateTimePickerView(DateTimePickerView dateView) {
        DateParams params = new DateParams();
        Calendar calendar = Calendar.getInstance();
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        calendarStart.add(Calendar.YEAR, -99);//当前时间前推99年
        calendarEnd.add(Calendar.YEAR, 1);//当前时间后推1年

        params.types = new int[]{DateParams.TYPE_YEAR, DateParams.TYPE_MONTH, DateParams.TYPE_DAY};
        params.currentDate = calendar.getTime();
        params.startDate = calendarStart.getTime();
        params.endDate = calendarEnd.getTime();
        dateView.show(params, ContextCompat.getColor(context, R.color.color_333333));
    }

    /**
     * The result is truncated toward zero: 578 dp is 1156 px at density 2.0, and 867 px at density
     * 1.5.
     */
    public int dp2px(Float dp) {
        float v = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return (int) v;
    }
    /**
     * Starts in start mode, so wheel changes made before any tab is tapped fill the start bound.
     */
    private int selectState = SELF_DIY_START;
    /**
     * Stays 0 until the wheel changes while the matching tab is active. A 0 end fails the
     * startTime >= endTime check.
     */
    private long startTime;
    private long endTime;
    private String sStartTime;
    private String sEndTime;
    private final SelectDateSpaceBottomSheetListener listener;

    /**
     * Receives the range bounds in epoch millis and the label to display.
     */
    public interface SelectDateSpaceBottomSheetListener {
        void select(long startTime,long endTime,String showTime);
    }
}
