// Stand-in for PlayStoreAvailability of the Wear support library (not available here): whether
// the paired phone has the Play Store. The "phone" is this same app's host, so the answer is
// whether some installed activity handles this app's market:// details link.
package com.google.android.wearable.playstore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PlayStoreAvailability {

    public static final int PLAY_STORE_ON_PHONE_UNAVAILABLE = 0;
    public static final int PLAY_STORE_ON_PHONE_AVAILABLE = 1;
    public static final int PLAY_STORE_ON_PHONE_ERROR_UNKNOWN = 2;

    private PlayStoreAvailability() {
    }

    public static int getPlayStoreAvailabilityOnPhone(Context context) {
        try {
            Intent market = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName()));
            return market.resolveActivity(context.getPackageManager()) != null
                    ? PLAY_STORE_ON_PHONE_AVAILABLE : PLAY_STORE_ON_PHONE_UNAVAILABLE;
        } catch (RuntimeException e) {
            return PLAY_STORE_ON_PHONE_ERROR_UNKNOWN;
        }
    }
}
