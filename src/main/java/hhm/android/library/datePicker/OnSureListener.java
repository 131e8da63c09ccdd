package hhm.android.library.datePicker;

import java.util.Date;

/**
 * 日期选择回调
 *
 */

public interface OnSureListener {
    /**
     * 点击确定的回调
     *
     * @param date 日期
     */
    void onSure(Date date);
}
