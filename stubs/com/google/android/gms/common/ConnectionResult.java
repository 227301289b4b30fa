// Stand-in for ConnectionResult of Google Play services (not available here): the outcome of a
// GoogleApiClient connection attempt, handed to OnConnectionFailedListener.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
