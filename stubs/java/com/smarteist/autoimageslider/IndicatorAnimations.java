// Replacement for autoimageslider's indicator animations (com.smarteist.autoimageslider, not served).
package com.smarteist.autoimageslider;

public enum IndicatorAnimations { NONE, COLOR, SCALE, WORM, SLIDE, FILL, THIN_WORM, DROP, SWAP, SCALE_DOWN }
