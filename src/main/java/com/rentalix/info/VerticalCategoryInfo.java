/*
 * Pairs an image path with a category description in public fields.
 */
package com.rentalix.info;

public class VerticalCategoryInfo {
	public String imgPath;
	public String catdesc;
    public VerticalCategoryInfo(String imgPath, String catdesc) {
        this.imgPath = imgPath;
        this.catdesc = catdesc;
    }
}
