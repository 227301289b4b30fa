// Stand-in for DataItem of the Wearable Data Layer (Google Play services, not available here):
// a stored data item, addressed by a wear://<node id><path> uri.
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {
    Uri getUri();
}
