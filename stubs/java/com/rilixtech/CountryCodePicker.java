// Replacement for CountryCodePicker (com.rilixtech, not served): shows the selected country's
// phone code; a tap lists every country (codes from libphonenumber, names from the locale) to
// pick from. It starts at the layout's app:ccp_defaultNameCode, else the default locale's country.
package com.rilixtech;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends RelativeLayout {
    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    private final TextView textView;
    private Country selected;
    private OnCountryChangeListener listener;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountryCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        String iso = attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "ccp_defaultNameCode");
        if (iso == null) iso = Locale.getDefault().getCountry();
        select(country(PhoneNumberUtil.getInstance().getSupportedRegions().contains(iso) ? iso : "US"));
        setOnClickListener(v -> showPicker());
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    public String getSelectedCountryCode() {
        return selected.phoneCode;
    }

    private static Country country(String iso) {
        return new Country(iso, String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso)),
                new Locale("", iso).getDisplayCountry());
    }

    private void select(Country country) {
        selected = country;
        textView.setText("(" + country.iso + ") +" + country.phoneCode);
    }

    private void showPicker() {
        final List<Country> countries = new ArrayList<>();
        for (String iso : PhoneNumberUtil.getInstance().getSupportedRegions()) countries.add(country(iso));
        countries.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        String[] labels = new String[countries.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = countries.get(i).name + " (+" + countries.get(i).phoneCode + ")";
        new AlertDialog.Builder(getContext()).setItems(labels, (dialog, which) -> {
            select(countries.get(which));
            if (listener != null) listener.onCountrySelected(selected);
        }).show();
    }
}
