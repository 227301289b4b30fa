// Stand-in for WatchFaceStyle of the Wear support library (not available here): how the system
// UI is laid over the watch face (status bar hidden / gravity, whether taps reach the face).
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {

    private final boolean hideStatusBar;
    private final int statusBarGravity;
    private final boolean acceptsTapEvents;

    private WatchFaceStyle(Builder b) {
        hideStatusBar = b.hideStatusBar;
        statusBarGravity = b.statusBarGravity;
        acceptsTapEvents = b.acceptsTapEvents;
    }

    public boolean getHideStatusBar() {
        return hideStatusBar;
    }

    public int getStatusBarGravity() {
        return statusBarGravity;
    }

    public boolean getAcceptsTapEvents() {
        return acceptsTapEvents;
    }

    @Override
    public String toString() {
        return "WatchFaceStyle{hideStatusBar=" + hideStatusBar + ", statusBarGravity="
                + statusBarGravity + ", acceptsTapEvents=" + acceptsTapEvents + "}";
    }

    public static class Builder {
        private boolean hideStatusBar;
        private int statusBarGravity;
        private boolean acceptsTapEvents;

        /** The service is the watch face the style is for; nothing else is read from it. */
        public Builder(Service service) {
        }

        public Builder setHideStatusBar(boolean hide) {
            hideStatusBar = hide;
            return this;
        }

        public Builder setStatusBarGravity(int gravity) {
            statusBarGravity = gravity;
            return this;
        }

        public Builder setAcceptsTapEvents(boolean accepts) {
            acceptsTapEvents = accepts;
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(this);
        }
    }
}
