/*
 * Ad events: click, leaving the app, impression, open and close.
 */
package app.adview.event;

public enum AdEvent {
    CLICKED,
    LEFT_APPLICATION,
    IMPRESSION,
    OPENED,
    CLOSED;
}
