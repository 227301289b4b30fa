// Stand-in for ConfirmationOverlay of the Wear support library (not available here): briefly
// shows a success or failure mark over an activity. Plain version: a full-screen coloured
// "✓" / "✗" added to the window's decor view and removed after about a second.
package android.support.wearable.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ConfirmationOverlay {

    public static final int SUCCESS_ANIMATION = 0;
    public static final int FAILURE_ANIMATION = 1;

    private static final long DURATION_MS = 1000L;

    private int type = SUCCESS_ANIMATION;

    public ConfirmationOverlay() {
    }

    public ConfirmationOverlay setType(int type) {
        this.type = type;
        return this;
    }

    public void showOn(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        if (!(decor instanceof ViewGroup)) {
            return;
        }
        final ViewGroup root = (ViewGroup) decor;
        final TextView mark = new TextView(activity);
        boolean failure = type == FAILURE_ANIMATION;
        mark.setText(failure ? "\u2717" : "\u2713");
        mark.setTextColor(Color.WHITE);
        mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 64);
        mark.setGravity(Gravity.CENTER);
        mark.setBackgroundColor(failure ? Color.rgb(0xC6, 0x28, 0x28) : Color.rgb(0x2E, 0x7D, 0x32));
        mark.setClickable(true); // swallows touches while shown
        root.addView(mark, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                root.removeView(mark);
            }
        }, DURATION_MS);
    }
}
