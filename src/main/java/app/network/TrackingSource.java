/*
 * Tracking sources whose toString gives the lowercase value, "uii" or "external".
 */
package app.network;

public enum TrackingSource {
    UII("uii"),
    EXTERNAL("external");

    public final String value;

    TrackingSource(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
