/*
 * Tracking scopes whose toString gives the lowercase value, "unit" or "uii".
 */
package app.network;

public enum TrackingScope {
    UNIT("unit"),
    UII("uii");

    public final String value;

    TrackingScope(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
