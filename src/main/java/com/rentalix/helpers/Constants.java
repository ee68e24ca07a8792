package com.rentalix.helpers;

import android.os.Build;

/**
 * Device names and the fixed category ids of the bookmark and search pagers.
 */
public class Constants {

    /**
     * Category ids of cards shown from bookmarks and search. They must differ from 0 (My Feed) and
     * from each other; server categories are positive, so these are negative.
     */
    public static Integer sBookmarkCategoryId = -1;
    public static Integer sSearchCategoryId = -2;

    /**
     * Manufacturer and model, e.g. "Google Pixel 4". The model alone when it already starts with
     * the manufacturer.
     */
    public static String getDeviceName() {
        String manufacturer = getManufacturerName();
        String model = getModelName();
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }

    public static String getManufacturerName() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static String getModelName() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * a mod b, never negative for b > 0, so the result can index a list of size b.
     */
    public static Integer sMod(Integer a, Integer b) {
        return ((a % b) + b) % b;
    }
}
