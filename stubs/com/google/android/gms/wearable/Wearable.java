// Stand-in for the Wearable entry point of Google Play services (not available here): the
// Data Layer APIs. There is no paired device; the peer of each side is the other side inside
// this same app (see LocalDataLayer).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {

    public static final Api API = new Api("Wearable.API");

    public static final DataApi DataApi = LocalDataLayer.INSTANCE;
    public static final NodeApi NodeApi = LocalDataLayer.INSTANCE;
    public static final MessageApi MessageApi = LocalDataLayer.INSTANCE;
    public static final CapabilityApi CapabilityApi = LocalDataLayer.INSTANCE;

    private Wearable() {
    }
}
