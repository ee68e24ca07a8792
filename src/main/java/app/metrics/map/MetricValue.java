package app.metrics.map;

/**
 * One recorded metric: a number, text or flag as JSON takes it.
 */
public final class MetricValue {
    private final Object value;

    public MetricValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
