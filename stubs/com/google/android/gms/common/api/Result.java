// Stand-in for Result of Google Play services (not available here): every API call answers a
// result that carries a Status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
