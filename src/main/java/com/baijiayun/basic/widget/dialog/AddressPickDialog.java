/*
 * Shows as a full-width sheet at the bottom of the screen. It fills its three NumberPickers from
 * the region tree that AddressPickTask loads in the background: init starts the load, and
 * onRegionsLoaded later sets each wheel to the index of the given name. Moving the province wheel
 * refills the city and county wheels from their first entries, and moving the city wheel refills
 * the counties. Wheel values are indexes into mProvinces and its children lists, so
 * currentProvince, currentCity and currentCounty read the chosen regions straight from the wheels.
 */
package com.baijiayun.basic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.baijiayun.basic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a province, a city and a county from three wheels, starting at the names given to init;
 * confirm hands the three names and their codes to the listener.
 */
public class AddressPickDialog extends Dialog implements AddressPickTask.Callback {

    private final NumberPicker mProvincePicker;
    private final NumberPicker mCityPicker;
    private final NumberPicker mCountyPicker;
    /**
     * Empty until the load finishes; a confirm tap before then only closes the dialog.
     */
    private List<AddressPickTask.Region> mProvinces = new ArrayList<>();
    /**
     * Kept from init until the regions arrive, because the names can only be looked up then.
     */
    private String mProvinceName, mCityName, mCountyName;
    private OnAddressPickListener mOnAddressPickListener;

    public AddressPickDialog(Context context) {
        super(context, R.style.BasicDialog);
        setContentView(R.layout.basic_dialog_address_pick);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mProvincePicker = (NumberPicker) findViewById(R.id.basic_pick_province);
        mCityPicker = (NumberPicker) findViewById(R.id.basic_pick_city);
        mCountyPicker = (NumberPicker) findViewById(R.id.basic_pick_county);
        mProvincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // 0, 0 rather than the old positions: the new province has different cities, so
                // its first city and that city's first county are shown.
                showCities(0, 0);
            }
        });
        mCityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCounties(0);
            }
        });
        findViewById(R.id.basic_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.basic_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /** The names to start at; a name that is not found starts at the first entry. */
    public AddressPickDialog init(String provinceName, String cityName, String countyName) {
        mProvinceName = provinceName;
        mCityName = cityName;
        mCountyName = countyName;
        // The wheels stay empty until onPostExecute calls onRegionsLoaded back on the main thread;
        // calling init again starts another load.
        new AddressPickTask(getContext(), this).execute();
        return this;
    }

    public AddressPickDialog setOnAddressPickListener(OnAddressPickListener listener) {
        mOnAddressPickListener = listener;
        return this;
    }

    @Override
    public void onRegionsLoaded(List<AddressPickTask.Region> provinces) {
        mProvinces = provinces;
        // With no regions (an empty file or a failed read) the wheels are left as they were.
        if (provinces.isEmpty()) {
            return;
        }
        // indexOf falls back to 0, so an unknown or null province name starts at the first
        // province; the same holds for city and county.
        int province = indexOf(provinces, mProvinceName);
        setValues(mProvincePicker, provinces, province);
        List<AddressPickTask.Region> cities = provinces.get(province).children;
        int city = indexOf(cities, mCityName);
        // A province without cities gets county 0; otherwise the county name is looked up among
        // the chosen city's children.
        showCities(city, cities.isEmpty() ? 0 : indexOf(cities.get(city).children, mCountyName));
    }

    private void showCities(int city, int county) {
        setValues(mCityPicker, currentProvince().children, city);
        showCounties(county);
    }

    private void showCounties(int county) {
        AddressPickTask.Region city = currentCity();
        // An empty list still gives the wheel one blank entry (see setValues).
        setValues(mCountyPicker, city == null ? new ArrayList<AddressPickTask.Region>() : city.children, county);
    }

    private AddressPickTask.Region currentProvince() {
        return mProvinces.get(mProvincePicker.getValue());
    }

    private AddressPickTask.Region currentCity() {
        List<AddressPickTask.Region> cities = currentProvince().children;
        // null when the province has no cities; the city wheel then shows a single blank entry at
        // value 0.
        return cities.isEmpty() ? null : cities.get(mCityPicker.getValue());
    }

    private AddressPickTask.Region currentCounty() {
        AddressPickTask.Region city = currentCity();
        // null when there is no city or the city has no counties, so the blank county entry maps
        // to no region.
        return city == null || city.children.isEmpty() ? null : city.children.get(mCountyPicker.getValue());
    }

    /**
     * equals with a null argument is false, so a null name matches nothing and yields 0.
     */
    private static int indexOf(List<AddressPickTask.Region> regions, String name) {
        for (int i = 0; i < regions.size(); i++) {
            if (regions.get(i).name.equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private static void setValues(NumberPicker picker, List<AddressPickTask.Region> regions, int value) {
        // At least one slot, so an empty list still gives one blank row. Three regions give a
        // names array of length 3 and a range of 0..2; no regions give one blank name and a range
        // of 0..0.
        String[] names = new String[Math.max(regions.size(), 1)];
        names[0] = "";
        for (int i = 0; i < regions.size(); i++) {
            names[i] = regions.get(i).name;
        }
        // The displayed values must never be shorter than the range, so the range shrinks first.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(value);
        // No wrapping, so scrolling stops at the first and last entries.
        picker.setWrapSelectorWheel(false);
    }

    private void confirm() {
        // Nothing was loaded, so there is nothing to report.
        if (mProvinces.isEmpty()) {
            dismiss();
            return;
        }
        AddressPickTask.Region province = currentProvince();
        AddressPickTask.Region city = currentCity();
        AddressPickTask.Region county = currentCounty();
        if (mOnAddressPickListener != null) {
            // A missing city or county is passed as empty strings for both its name and its code.
            mOnAddressPickListener.onAddressPick(province.name, city == null ? "" : city.name, county == null ? "" : county.name,
                    province.id, city == null ? "" : city.id, county == null ? "" : county.id);
        }
        dismiss();
    }

    public interface OnAddressPickListener {
        void onAddressPick(String provinceName, String cityName, String countyName, String provinceId, String cityId, String countyId);
    }
}
