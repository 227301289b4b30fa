// Stand-in for PutDataMapRequest of the Wearable Data Layer (Google Play services, not available
// here): builds a data item for a path from a DataMap.
package com.google.android.gms.wearable;

public class PutDataMapRequest {

    private final String path;
    private final DataMap dataMap = new DataMap();

    private PutDataMapRequest(String path) {
        this.path = path;
    }

    public static PutDataMapRequest create(String path) {
        if (path == null || !path.startsWith("/")) {
            throw new IllegalArgumentException("A data item path must start with '/': " + path);
        }
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return dataMap;
    }

    /** Snapshot of the path and the map as they are now. */
    public PutDataRequest asPutDataRequest() {
        return new PutDataRequest(path, new DataMap(dataMap));
    }
}
