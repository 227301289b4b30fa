// Stand-in for DataEvent of the Wearable Data Layer (Google Play services, not available here):
// one change of a data item, delivered to WearableListenerService.onDataChanged.
package com.google.android.gms.wearable;

public interface DataEvent {

    int TYPE_CHANGED = 1;

    int getType();

    DataItem getDataItem();
}
