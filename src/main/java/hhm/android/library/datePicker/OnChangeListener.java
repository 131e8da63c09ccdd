package hhm.android.library.datePicker;

import java.util.Date;

/**
 * 回调接口
 */
public interface OnChangeListener {
    /**
     * 获取当前选择的回调
     *
     * @param date 日期
     */
    void onChanged(Date date);
}
