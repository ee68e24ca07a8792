/*
 * Wraps a single title string in a public field.
 */
package com.rentalix.info;

public class ViewSearchTitleInfo {
	public String cTitle;
    public ViewSearchTitleInfo(String cTitle) {
        this.cTitle = cTitle;
    }
 }
