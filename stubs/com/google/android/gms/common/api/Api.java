// Stand-in for Api of Google Play services (not available here): names an API that a
// GoogleApiClient is built with (here only Wearable.API exists).
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
