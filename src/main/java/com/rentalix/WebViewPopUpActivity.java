/*
 * Declares WebViewPopUpActivity as an empty class with no members.
 */
package com.rentalix;

public class WebViewPopUpActivity {
}
