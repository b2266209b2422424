/*
 * Shows a picker dialog in one of three modes chosen at construction: year/month/day, year/month,
 * or year only. The picker is preselected from a start time and reports the choice as three
 * strings through OnPickListener. Modes 0 and 1 use the library's DatePicker limited to 1970–2100,
 * and mode 2 builds a SinglePicker over a list of year strings. Parts a mode does not show are
 * reported as "1", so callers receive year, month and day in every mode.
 */
package com.jalmeto.weijuchuangxiang.utils;

import android.app.Activity;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.DatePicker;
import cn.addapp.pickers.picker.SinglePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DatePickerUtils {
    private Activity context;

    /**
     * When null, the first show replaces it with the current time, and later calls keep using that
     * value.
     */
    private Date startTime;
    private int type;//0年月日  1年月  2年

    public DatePickerUtils(Activity context, Date startTime, int type) {
        this.context = context;
        this.startTime = startTime;
        this.type = type;
    }

    /**
     * Hold the most recently built picker; each show call creates a new one.
     */
    DatePicker datePicker = null;
    SinglePicker<String> stringSinglePicker = null;


    public void showDatePicker(OnPickListener onPickListener) {
        // A type other than 0, 1 or 2 matches no case, so nothing is shown.
        switch (type) {
            case 0:
                showDatePicker(0, onPickListener);
                break;
            case 1:
                showDatePicker(1, onPickListener);
                break;
            case 2:
                showSinglePicker(onPickListener);
                break;
        }

    }

    private void showSinglePicker(final OnPickListener onPickListener) {
        if (startTime == null) {
            startTime = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startTime);
        int year = calendar.get(Calendar.YEAR);
        ArrayList<String> arrayList = new ArrayList<>();
        // Builds 131 year strings, 1970 through 2100 inclusive, so a list position equals the year
        // minus 1970.
        for (int i = 1970; i <= 2100; i++) {
            arrayList.add(i + "");
        }
        stringSinglePicker = new SinglePicker<>(context, arrayList);

        stringSinglePicker.setCanLoop(true);// 不禁用循环
        stringSinglePicker.setWheelModeEnable(true);
        stringSinglePicker.setTopPadding(15);
        stringSinglePicker.setWeightEnable(true);
        stringSinglePicker.setLabel("年");
        // A start year five after 1970 selects index 5. The subtraction relies on the year lying
        // inside the list's range.
        stringSinglePicker.setSelectedIndex(year - 1970);
        stringSinglePicker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Only a year is chosen here, so month and day are sent as "1".
                onPickListener.onPicked(item, "1", "1");
            }
        });
        stringSinglePicker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {

            }
        });
        stringSinglePicker.show();

    }

    private void showDatePicker(final int mode, final OnPickListener onPickListener) {

        // mode is passed on to DatePicker and must match the 0 and 1 cases below.
        datePicker = new DatePicker(context, mode);
        datePicker.setCanLoop(false);//禁用滚动循环
        datePicker.setWheelModeEnable(true);//设置为 3D模式
        datePicker.setTopPadding(15);
        datePicker.setRangeStart(1970, 1, 1);//开始时间
        datePicker.setRangeEnd(2100, 1, 1);
        datePicker.setWeightEnable(true);//设置权重
        if (startTime == null) {
            startTime = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startTime);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the 1-based month; for example, a March
        // start time yields 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        switch (mode) {
            case 0:
                datePicker.setSelectedItem(year, month, day);
                datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        onPickListener.onPicked(year, month, day);

                    }
                });
                break;
            case 1:
                // Year-month mode takes only two values, so the day from startTime is not used.
                datePicker.setSelectedItem(year, month);
                datePicker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                    @Override
                    public void onDatePicked(String year, String month) {
                        // No day is picked in this mode, so "1" is sent in its place.
                        onPickListener.onPicked(year, month, "1");
                    }
                });
                break;

        }
        datePicker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {

            }

            @Override
            public void onMonthWheeled(int index, String month) {

            }

            @Override
            public void onDayWheeled(int index, String day) {

            }
        });
        datePicker.show();

    }

    /**
     * Values arrive as strings, so callers must parse them if they need numbers.
     */
    public interface OnPickListener {
        void onPicked(String year, String month, String day);
    }
}
