/*
 * Draws each day cell of a month calendar. A day with a scheme gets a rounded box, filled when
 * selected and dashed otherwise. It also gets up to two star bitmaps below the number, chosen by
 * parsing the scheme string as an integer. onPreviewHook derives mRadius from the cell size, and
 * every offset in onDrawText is a fraction of that radius. onDrawSelected, onDrawScheme and
 * onLoopStart draw nothing, so all cell drawing happens in onDrawText.
 */
package hhm.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import hhm.android.library.calendarView.Calendar;
import hhm.android.library.calendarView.MonthView;

public class MySimpleMonthView extends MonthView {

    /**
     * Decoded once when the view is created and reused for both the left and the right icon.
     */
    private Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.tooth_brush_star);

    /**
     * Set to 2/5 of the smaller cell side in onPreviewHook; stays 0 until that runs.
     */
    private int mRadius;
    /**
     * Both rectangles are mutated on every draw instead of being allocated per cell.
     */
    Rect srcRect = new Rect();
    RectF dstRecF = new RectF();

    private Paint mainColorFullPaint = new Paint();
    private Paint mainColorStokePaint = new Paint();
    private Paint yellowPaint = new Paint();
    private Paint whitePaint = new Paint();

    public MySimpleMonthView(Context context) {
        super(context);

        // All four paints are configured once here and are only read while drawing.
        mainColorFullPaint.setAntiAlias(true);
        mainColorFullPaint.setStyle(Paint.Style.FILL);
        mainColorFullPaint.setTextAlign(Paint.Align.CENTER);
        mainColorFullPaint.setColor(ContextCompat.getColor(context, R.color.mainColor));

        yellowPaint.setFakeBoldText(true);
        yellowPaint.setAntiAlias(true);
        yellowPaint.setStyle(Paint.Style.FILL);
        yellowPaint.setTextAlign(Paint.Align.CENTER);
        yellowPaint.setColor(Color.YELLOW);

        whitePaint.setFakeBoldText(true);
        whitePaint.setAntiAlias(true);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setTextAlign(Paint.Align.CENTER);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setFakeBoldText(true);
        // Only the selected scheme day uses this paint, white 13dp text on the filled box.
        whitePaint.setTextSize(dp2px(13f));

        mainColorStokePaint.setAntiAlias(true);
        mainColorStokePaint.setStyle(Paint.Style.STROKE);
        mainColorStokePaint.setTextAlign(Paint.Align.CENTER);
        mainColorStokePaint.setColor(ContextCompat.getColor(context, R.color.mainColor));
        mainColorStokePaint.setStrokeWidth(dp2px(1f));
        // The dash pattern is 10 px on and 5 px off, in raw pixels, not dp.
        mainColorStokePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
    }

    @Override
    protected void onPreviewHook() {
        // Integer division runs before the multiply. A 100x120 cell gives 100/5*2 = 40, and a
        // 104-wide cell also gives 40 because 104/5 truncates to 20.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        // Switches the inherited scheme paint to outline style; it is never used for drawing in
        // this class.
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Draws nothing; the selected look comes from the isSelected branches in onDrawText.
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    protected void onLoopStart(int x, int y) {

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The number is raised by 2/5 of the radius to leave room for the icons below it. With
        // mRadius 40 it sits 16 px above y + mTextBaseLine.
        float baseLine = mTextBaseLine + y - mRadius / 5 * 2;
        // Horizontal centre of the cell, used as the x of every day number.
        float startX = x + mItemWidth / 2;
        //标记背景与图标
        if (hasScheme) {
            // Integer.parseInt throws NumberFormatException if the scheme string is not numeric.
            // Values other than 1, 2 and 3 still draw the box but no icon.
            int schemeValue = Integer.parseInt(calendar.getScheme());

            if (isSelected) {
                // The box runs from one radius above the cell centre to 7/5 radius below it, with
                // 8dp corners. With mRadius 40 that is centre-40 to centre+56, and 80 wide.
                canvas.drawRoundRect(x + mItemWidth / 2 - mRadius, mItemHeight / 2 + y - mRadius, (x + mItemWidth / 2 + mRadius), (y + mItemHeight / 2 + mRadius / 5 * 7), dp2px(8f), dp2px(8f), mainColorFullPaint);
            } else {
                canvas.drawRoundRect(x + mItemWidth / 2 - mRadius, mItemHeight / 2 + y - mRadius, (x + mItemWidth / 2 + mRadius), (y + mItemHeight / 2 + mRadius / 5 * 7), dp2px(8f), dp2px(8f), mainColorStokePaint);
            }

            //左下角图标
            int sc = mRadius / 5 * 3;
            // Each icon is a square of side sc, which is 3/5 of the radius (24 px for radius 40).
            // The left icon's left edge sits 4/5 of the radius (32 px) left of centre.
            float topX = x + mItemWidth / 2 - mRadius / 5 * 4;
            // The icon top sits on the unraised baseline, so the stars start 2/5 of the radius
            // below the number's baseline.
            float topY = y + mTextBaseLine;
            srcRect.top = 0;
            srcRect.left = 0;
            srcRect.bottom = bitmap.getHeight();
            srcRect.right = bitmap.getWidth();
            dstRecF.left = topX;
            dstRecF.right = topX + sc;
            dstRecF.top = topY;
            dstRecF.bottom = topY + sc;
            // Scheme 1 draws only the left star, 2 only the right one, and 3 draws both.
            if (schemeValue == 1 || schemeValue == 3) {
                canvas.drawBitmap(bitmap, srcRect, dstRecF, yellowPaint);
            }

            //右下角图标
            // Mirrors the left icon, so its right edge sits 4/5 radius right of centre.
            topX = x + mItemWidth / 2 + mRadius / 5 * 4 - sc;
            topY = y + mTextBaseLine;
            srcRect.top = 0;
            srcRect.left = 0;
            srcRect.bottom = bitmap.getHeight();
            srcRect.right = bitmap.getWidth();
            dstRecF.left = topX;
            dstRecF.right = topX + sc;
            dstRecF.top = topY;
            dstRecF.bottom = topY + sc;
            if (schemeValue == 2 || schemeValue == 3) {
                canvas.drawBitmap(bitmap, srcRect, dstRecF, yellowPaint);
            }

        }
        //文字显示
        if (isSelected && hasScheme) {
            // White text is used because this day sits on the filled main-colour box.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    startX,
                    baseLine,
                    whitePaint); //选中
        } else if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    startX,
                    baseLine,
                    mSelectTextPaint); //选中
        } else if (hasScheme) {
            // For an unselected scheme day, today's paint takes priority over the scheme paint,
            // and days outside the current month use the other-month paint.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    startX,
                    baseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            // Days without a scheme use the same priority order, with the ordinary current-month
            // paint.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    startX,
                    baseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    /**
     * Converts dp to pixels using the display density and truncates through the int cast. For
     * example, 8dp at density 2.75 gives 22.
     */
    public int dp2px(Float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
