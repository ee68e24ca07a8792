/*
 * EnumMap keyed by MetricKey that holds MetricValue entries. Its lookup and removal overrides
 * return false, null or the default for keys or values of the wrong type, instead of casting them.
 * Its toString renders the map as a JSON object.
 */
package app.metrics.map;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.ads.core.analytics.metrics.MetricKey;

public final class MetricMap extends EnumMap {
    public MetricMap() {
        super(MetricKey.class);
    }

    @Override
    public final boolean containsKey(Object key) {
        // A null key passes the check and reaches EnumMap, which reports false for null. A key
        // that is not a MetricKey returns false here.
        if (key == null ? true : key instanceof MetricKey) {
            return super.containsKey((MetricKey) key);
        }
        return false;
    }

    @Override
    public final boolean containsValue(Object value) {
        // Null passes through, so containsValue(null) asks EnumMap whether any key is mapped to
        // null.
        if (value == null ? true : value instanceof MetricValue) {
            return super.containsValue((MetricValue) value);
        }
        return false;
    }

    @Override
    public final Object get(Object key) {
        if (key == null ? true : key instanceof MetricKey) {
            return (MetricValue) super.get((MetricKey) key);
        }
        return null;
    }

    @Override
    public final Object getOrDefault(Object key, Object defValue) {
        if (key == null ? true : key instanceof MetricKey) {
            // defValue is cast as well, so it must be null or a MetricValue on this path. For a
            // non-MetricKey it is returned uncast.
            return (MetricValue) super.getOrDefault((MetricKey) key, (MetricValue) defValue);
        }
        return defValue;
    }

    @Override
    public final Object remove(Object key) {
        if (key == null ? true : key instanceof MetricKey) {
            return (MetricValue) super.remove((MetricKey) key);
        }
        return null;
    }

    @Override
    public final boolean remove(Object key, Object value) {
        // Both type checks must pass. A key or value of the wrong type removes nothing and returns
        // false.
        if (key == null ? true : key instanceof MetricKey) {
            if (value == null ? true : value instanceof MetricValue) {
                return super.remove((MetricKey) key, (MetricValue) value);
            }
        }

        return false;
    }

    @Override
    public String toString() {
        // Keys become each MetricKey's name field and values become MetricValue.getValue(). For
        // example, a key named x with value 3 yields {"x":3}. Copying into a HashMap drops the
        // enum order, so the key order in the JSON is not fixed.
        HashMap map = new HashMap();
        for (Object element : entrySet()) {
            Map.Entry entry = (Map.Entry) element;
            MetricKey key = (MetricKey) entry.getKey();
            MetricValue value = (MetricValue) entry.getValue();
            map.put(key.name, value.getValue());
        }

        String json = new JSONObject(map).toString();
        if (json == null) {
            json = "";
        }

        return json;
    }
}
