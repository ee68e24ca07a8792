/*
 * Two-state marker for whether an ad is open or closed.
 */
package app.adview.event;

public enum AdVisibility {
    OPEN,
    CLOSE;
}
