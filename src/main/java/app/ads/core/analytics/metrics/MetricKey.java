package app.ads.core.analytics.metrics;

/**
 * Metrics the SDK records; {@link #name} is the key sent in JSON.
 */
public enum MetricKey {
    AD_REQUESTS("ad_requests"),
    IMPRESSIONS("impressions"),
    CLICKS("clicks");

    public final String name;

    MetricKey(String name) {
        this.name = name;
    }
}
