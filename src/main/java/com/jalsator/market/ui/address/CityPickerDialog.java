/*
 * Shows a bottom dialog with three linked wheels for choosing a province, city and district, and
 * hands the choice to a listener when the finish button is tapped. Each wheel's adapter reads its
 * own list at call time, so the lists are refilled in place and the wheel is then invalidated. The
 * constructor sets window features, content, wheels and the initial selection in that order.
 * Turning the province or city wheel posts a delayed message to messageHandler, which reloads the
 * lower levels from the chosen item's children. On finish, the current wheel positions are mapped
 * back to the lists, and empty or placeholder levels become null.
 */
package com.jalsator.market.ui.address;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jalsator.market.R;
import com.jalsator.market.bean.City;
import com.jalsator.market.bean.District;
import com.jalsator.market.bean.Province;
import com.jalsator.market.ui.address.wheel.WheelView;
import com.jalsator.market.ui.address.wheel.adapters.AbstractWheelTextAdapter;
import com.jalsator.market.ui.address.wheel.OnWheelClickListener;

import java.util.ArrayList;
import java.util.List;

public class CityPickerDialog extends Dialog {

    /**
     * Number of rows each wheel shows at once.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Message codes for messageHandler; arg1 carries the new index of the wheel that turned.
     */
    private static final int MSG_UPDATE_CITIES = 11;
    private static final int MSG_UPDATE_DISTRICTS = 12;

    WheelView provinceWheel;
    WheelView cityWheel;
    WheelView districtWheel;
    AbstractWheelTextAdapter provinceAdapter;
    AbstractWheelTextAdapter cityAdapter;
    AbstractWheelTextAdapter districtAdapter;

    private Activity activity;

    /**
     * These lists back the wheel adapters; cities and districts hold the children of the selected
     * province and city.
     */
    private ArrayList<Province> provinces = new ArrayList<Province>();
    private ArrayList<City> cities = new ArrayList<City>();
    private ArrayList<District> districts = new ArrayList<District>();

    public CityPickerDialog(Activity context, List<Province> provinceList, Province selectedP, City selectedC, District selectedD, final OnAreaSelectedListener listener) {
        super(context);

        activity = context;

        // requestFeature must come before setContentView, which Android enforces by throwing
        // otherwise.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        // Fully transparent window background, so only the inflated layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        getWindow().setWindowAnimations(R.style.AnimBottom);

        View view = getLayoutInflater().inflate(R.layout.dialog_city_picker,null);

        // Content width matches the display width, so the sheet spans the screen along the bottom.
        int windowWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        super.setContentView(view, new ViewGroup.LayoutParams(windowWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        // Copies the caller's items into provinces; later changes to provinceList are not seen.
        provinces.addAll(provinceList);

        // setContentView must run first so findViewById finds the wheels, and the wheels must
        // exist before setSelectedArea positions them.
        initWheels();
        setSelectedArea(selectedP, selectedC, selectedD);

        findViewById(R.id.tvFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Each level is checked for emptiness before indexing, and an empty level
                    // yields null. So does a level holding only the blank placeholder (no id)
                    // inserted by setSelectedArea.
                    Province p = provinces.size() > 0 ? provinces.get(provinceWheel.getCurrentItem()) : null;
                    City c = cities.size() > 0 && cities.get(0).getId() != null ? cities.get(cityWheel.getCurrentItem()) : null;
                    District d = districts.size() > 0 && districts.get(0).getId() != null ? districts.get(districtWheel.getCurrentItem()) : null;
                    listener.onAreaSelected(p, c, d);
                }
                // Dismisses whether or not a listener was given.
                dismiss();
            }
        });
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initWheels() {

        provinceWheel = findViewById(R.id.provinceWheel);
        cityWheel = findViewById(R.id.citiesWheel);
        districtWheel = findViewById(R.id.districtWheel);

        // The anonymous adapters read the fields on each call, so clearing and refilling a list is
        // enough once its wheel is invalidated.
        provinceAdapter = new AbstractWheelTextAdapter(activity, R.layout.wheel_text) {
            @Override
            public int getItemsCount() {
                return provinces.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return provinces.get(index).getName();
            }
        };
        cityAdapter = new AbstractWheelTextAdapter(activity, R.layout.wheel_text) {
            @Override
            public int getItemsCount() {
                return cities.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return cities.get(index).getName();
            }
        };
        districtAdapter = new AbstractWheelTextAdapter(activity, R.layout.wheel_text) {
            @Override
            public int getItemsCount() {
                return districts.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return districts.get(index).getName();
            }
        };

        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCyclic(false);
        provinceWheel.setVisibleItems(VISIBLE_ITEMS);

        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCyclic(false);
        cityWheel.setVisibleItems(VISIBLE_ITEMS);

        districtWheel.setViewAdapter(districtAdapter);
        districtWheel.setCyclic(false);
        districtWheel.setVisibleItems(VISIBLE_ITEMS);

        OnWheelClickListener clickListener = new OnWheelClickListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // Tapping a visible row away from the centre scrolls to it over 500 ms; tapping
                // the current row does nothing.
                if (itemIndex != wheel.getCurrentItem()) {
                    wheel.scrollToItem(itemIndex, true, 500);
                }
            }
        };

        provinceWheel.addClickingListener(clickListener);
        cityWheel.addClickingListener(clickListener);
        districtWheel.addClickingListener(clickListener);

        // Dependent wheels are refreshed shortly after the selection changes
        provinceWheel.addChangingListener(new com.jalsator.market.ui.address.wheel.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Dropping any pending update first means a fast scroll across several provinces
                // reloads cities once, for the last index, 50 ms after the last change.
                messageHandler.removeMessages(MSG_UPDATE_CITIES);
                Message message = Message.obtain();
                message.what = MSG_UPDATE_CITIES;
                message.arg1 = newValue;
                messageHandler.sendMessageDelayed(message, 50);
            }
        });

        cityWheel.addChangingListener(new com.jalsator.market.ui.address.wheel.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Same debounce for the city wheel, reloading districts for the last city index
                // only.
                messageHandler.removeMessages(MSG_UPDATE_DISTRICTS);
                Message message = Message.obtain();
                message.what = MSG_UPDATE_DISTRICTS;
                message.arg1 = newValue;
                messageHandler.sendMessageDelayed(message, 50);
            }
        });
    }

    /**
     * Created in a field initializer, which runs before the constructor body, so it exists before
     * any wheel listener can fire. The no-argument Handler binds to the looper of the constructing
     * thread.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Updates that arrive while the dialog is not showing are dropped.
            if (!isShowing())
                return;
            switch (msg.what) {
                case MSG_UPDATE_CITIES:
                    try {
                        cities.clear();
                        // Refills cities from the province at arg1, resets the city wheel to its
                        // first row, then loads that city's districts. An empty province leaves
                        // both lists empty, without the placeholder that setSelectedArea inserts.
                        cities.addAll(provinces.get(msg.arg1).getChildAreas());
                        cityWheel.invalidateWheel(true);
                        cityWheel.setCurrentItem(0, false);
                        districts.clear();
                        if (cities.size() > 0) {
                            districts.addAll(cities.get(0).getChildAreas());
                            districtWheel.invalidateWheel(true);
                            districtWheel.setCurrentItem(0, false);
                        } else {
                            districts.clear();
                            districtWheel.invalidateWheel(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_UPDATE_DISTRICTS:

                    try {
                        districts.clear();
                        // Districts come from the city at arg1, and the district wheel returns to
                        // its first row.
                        districts.addAll(cities.get(msg.arg1).getChildAreas());
                        districtWheel.invalidateWheel(true);
                        districtWheel.setCurrentItem(0, false); // false不显示滚轮效果
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    public interface OnAreaSelectedListener {
        void onAreaSelected(Province p, City c, District d);
    }

    /**
     * Fills the lists and positions the wheels from the given selection, matching each level by
     * id. For example, if selectedP's id equals that of provinces.get(3), provinceIndex is 3; if
     * no id matches, the index stays 0. A null selection picks index 0, and with a null selectedP,
     * provinceList must not be empty.
     */
    private void setSelectedArea(Province selectedP, City selectedC, District selectedD) {
        int provinceIndex = 0;
        if (selectedP == null) {
            selectedP = provinces.get(0);
        } else {
            for (int i = 0; i < provinces.size(); i++) {
                if (provinces.get(i).getId().equals(selectedP.getId())) {
                    provinceIndex = i;
                    break;
                }
            }
        }
        cities.clear();
        // Cities are taken from selectedP itself, not from the list entry found by id.
        cities.addAll(selectedP.getChildAreas());

        int cityIndex = 0;
        if (cities.size() == 0) {
            // An empty level gets one blank entry so the wheel still shows a row; the finish
            // handler treats a first entry with a null id as no choice.
            cities.add(new City());
        } else if (selectedC == null) {
            selectedC = cities.get(0);
        } else {
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).getId().equals(selectedC.getId())) {
                    cityIndex = i;
                    break;
                }
            }
        }

        districts.clear();
        // A province with no cities has only the placeholder and no selected city: no districts.
        districts.addAll(selectedC == null ? new ArrayList<District>() : selectedC.getChildAreas());

        int districtIndex = 0;
        if (districts.size() == 0) {
            districts.add(new District());
        } else if (selectedD == null) {
            selectedD = districts.get(0);
        } else {
            for (int i = 0; i < districts.size(); i++) {
                if (districts.get(i).getId().equals(selectedD.getId())) {
                    districtIndex = i;
                    break;
                }
            }
        }
        // Wheels are positioned only after all three lists are filled, so each index refers to its
        // final list.
        provinceWheel.setCurrentItem(provinceIndex, false);
        cityWheel.setCurrentItem(cityIndex, false);
        districtWheel.setCurrentItem(districtIndex, false);
    }

}
