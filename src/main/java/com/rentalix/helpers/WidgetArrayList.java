package com.rentalix.helpers;

/**
 * One menu widget: its label and its drawable id.
 */
public class WidgetArrayList {

    private String name;
    private Integer image;

    public WidgetArrayList(String name, Integer image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public Integer getImage() {
        return image;
    }
}
