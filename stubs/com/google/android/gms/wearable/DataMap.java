// Stand-in for DataMap of the Wearable Data Layer (Google Play services, not available here):
// typed key/value content of a data item. Missing keys (or keys of another type) read as
// 0 / false.
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

public class DataMap {

    private final Map<String, Object> values = new HashMap<String, Object>();

    public DataMap() {
    }

    /** Copy, as a map travelling to another node is a copy of the sender's. */
    DataMap(DataMap other) {
        values.putAll(other.values);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : 0;
    }

    public long getLong(String key) {
        Object v = values.get(key);
        return v instanceof Long ? (Long) v : 0L;
    }

    public boolean getBoolean(String key) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : false;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
