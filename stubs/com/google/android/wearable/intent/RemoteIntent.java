// Stand-in for RemoteIntent of the Wear support library (not available here): starts an activity
// on the paired phone. The "remote" device is this same app's host, so the intent is started
// here when some activity resolves it, and the outcome goes to the ResultReceiver.
package com.google.android.wearable.intent;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;
import android.util.Log;

public final class RemoteIntent {

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;

    private RemoteIntent() {
    }

    public static void startRemoteActivity(Context context, Intent intent,
                                           ResultReceiver resultReceiver) {
        int result;
        try {
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                result = RESULT_OK;
            } else {
                result = RESULT_FAILED;
            }
        } catch (RuntimeException e) {
            Log.w("RemoteIntentStub", "Cannot start " + intent, e);
            result = RESULT_FAILED;
        }
        if (resultReceiver != null) {
            resultReceiver.send(result, null);
        }
    }
}
