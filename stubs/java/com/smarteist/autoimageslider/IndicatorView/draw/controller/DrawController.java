// Replacement for autoimageslider's indicator controller (com.smarteist.autoimageslider, not served).
package com.smarteist.autoimageslider.IndicatorView.draw.controller;

public class DrawController {
    public interface ClickListener {
        void onIndicatorClicked(int position);
    }
}
