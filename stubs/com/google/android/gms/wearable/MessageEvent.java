// Stand-in for MessageEvent of the Wearable Data Layer (Google Play services, not available
// here): a message received by WearableListenerService.onMessageReceived.
package com.google.android.gms.wearable;

public interface MessageEvent {

    String getPath();

    byte[] getData();
}
