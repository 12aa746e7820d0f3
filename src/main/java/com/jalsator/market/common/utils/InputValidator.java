package com.jalsator.market.common.utils;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Toast;

public class InputValidator {

    public static final int TYPE_MOBILE = 3;

    /**
     * Type 3 wants a mainland mobile number: 11 digits starting with 1. A refused number is told
     * with a toast.
     */
    public static boolean validate(Activity activity, EditText field, int type) {
        String text = field.getText().toString().trim();
        boolean valid = type != TYPE_MOBILE || text.matches("1\\d{10}");
        if (!valid) {
            Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }
}
