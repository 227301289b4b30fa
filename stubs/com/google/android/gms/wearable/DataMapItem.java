// Stand-in for DataMapItem of the Wearable Data Layer (Google Play services, not available
// here): reads the DataMap carried by a DataItem.
package com.google.android.gms.wearable;

public class DataMapItem {

    private final DataMap dataMap;

    private DataMapItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem item) {
        if (!(item instanceof LocalDataLayer.LocalDataItem)) {
            throw new IllegalArgumentException("Not a data item of the Data Layer: " + item);
        }
        return new DataMapItem(((LocalDataLayer.LocalDataItem) item).dataMap);
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
