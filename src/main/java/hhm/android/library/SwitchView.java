package hhm.android.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap while it can be used flips it
 * and tells the listener true; a tap while it cannot be used leaves it as it is and tells the
 * listener false. The new state is read with isChecked().
 */
public class SwitchView extends View {
    public interface onClickCheckedListener {
        void onClick(boolean checked);
    }

    private boolean checked;
    private boolean canUse = true;
    private onClickCheckedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (canUse) {
                checked = !checked;
                invalidate();
            }
            if (listener != null) listener.onClick(canUse);
        });
    }

    public boolean isChecked() {
        return checked;
    }

    /** Sets the state without telling the listener; animate is not used. */
    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        invalidate();
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
        invalidate();
    }

    public void setOnClickCheckedListener(onClickCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(checked ? 0xFF89E4FF : 0xFFE6E6E6);
        paint.setAlpha(canUse ? 255 : 110);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? w - r : r, r, r - 2, paint);
    }
}
