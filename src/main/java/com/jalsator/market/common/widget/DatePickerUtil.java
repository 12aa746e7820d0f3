/*
 * Static helpers that open a DatePickerDialog and write the picked date into a TextView as
 * year年month月day日. showDatePicker starts from a given Calendar and uses a given dialog theme.
 * showCurrentDatePicker starts from the current date with the light device-default theme.
 */
package com.jalsator.market.common.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public class DatePickerUtil {
    public static void showDatePicker(Activity activity, int dialogTheme,final TextView tv, Calendar calendar){
        new DatePickerDialog(activity, dialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so one is added; a picked month of 0 is shown
                // as 1月.
                tv.setText(year+"年"+(month+1)+"月"+dayOfMonth+"日");
            }
        }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static void showCurrentDatePicker(Activity activity, final TextView tv){
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(activity, DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The text is built the same way as in showDatePicker, with the zero-based month
                // shifted by one.
                tv.setText(year+"年"+(month+1)+"月"+dayOfMonth+"日");
            }
        }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
