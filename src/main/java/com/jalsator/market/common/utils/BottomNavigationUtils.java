package com.jalsator.market.common.utils;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

public class BottomNavigationUtils {

    /**
     * Every item keeps its label, with four tabs as well (the view would shift them otherwise).
     */
    public static void setup(BottomNavigationView navigation) {
        navigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }
}
