// Replacement for CountryCodePicker's country (com.rilixtech, not served).
package com.rilixtech;

public class Country {
    final String iso;
    final String phoneCode;
    final String name;

    public Country(String iso, String phoneCode, String name) {
        this.iso = iso;
        this.phoneCode = phoneCode;
        this.name = name;
    }
}
