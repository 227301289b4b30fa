// Stand-in for PutDataRequest of the Wearable Data Layer (Google Play services, not available
// here): a data item ready to be put with DataApi.putDataItem.
package com.google.android.gms.wearable;

public class PutDataRequest {

    private final String path;
    private final DataMap dataMap;

    PutDataRequest(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }

    /** Delivery in this stand-in is always immediate, so urgency changes nothing. */
    public PutDataRequest setUrgent() {
        return this;
    }

    String path() {
        return path;
    }

    DataMap dataMap() {
        return dataMap;
    }
}
