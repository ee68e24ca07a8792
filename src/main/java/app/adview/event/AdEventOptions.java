/*
 * Options object constructed from a single enabled flag.
 */
package app.adview.event;

public final class AdEventOptions {
    public AdEventOptions(boolean enabled) {
    }
}
