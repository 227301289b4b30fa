// Stand-in for CanvasWatchFaceService of the Wear support library (not available here): a watch
// face service whose Engine draws on a Canvas. There is no wallpaper host: whoever hosts the
// face (tests, an example start) drives the Engine by calling its callbacks (onCreate,
// onSurfaceChanged, onVisibilityChanged, onAmbientModeChanged, ...). invalidate() posts one
// frame to the main Looper, drawn into an off-screen Bitmap of the surface size (getFrame()).
package android.support.wearable.watchface;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

public abstract class CanvasWatchFaceService extends Service {

    /** A tap on the face (press and release). */
    public static final int TAP_TYPE_TAP = 2;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract Engine onCreateEngine();

    public class Engine {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable drawFrame = new Runnable() {
            @Override
            public void run() {
                drawNow();
            }
        };

        private boolean visible;
        private boolean ambient;
        private int surfaceWidth;
        private int surfaceHeight;
        private boolean framePending;
        private boolean destroyed;
        private WatchFaceStyle style;
        private Bitmap frame;

        public Engine() {
        }

        public void onCreate(SurfaceHolder holder) {
        }

        public void onDestroy() {
            synchronized (this) {
                destroyed = true;
                framePending = false;
            }
            handler.removeCallbacks(drawFrame);
        }

        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            this.ambient = inAmbientMode;
        }

        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            synchronized (this) {
                surfaceWidth = width;
                surfaceHeight = height;
            }
        }

        public void onApplyWindowInsets(WindowInsets insets) {
        }

        public void onTimeTick() {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        /** Asks for a new frame; repeated calls before it is drawn give one frame. */
        public void invalidate() {
            synchronized (this) {
                if (framePending || destroyed) {
                    return;
                }
                framePending = true;
            }
            handler.post(drawFrame);
        }

        public boolean isVisible() {
            return visible;
        }

        public boolean isInAmbientMode() {
            return ambient;
        }

        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
            style = watchFaceStyle;
        }

        /** Host-facing: the style last set by the face, or null. */
        public WatchFaceStyle getWatchFaceStyle() {
            return style;
        }

        /** Host-facing: the bitmap of the last drawn frame (reused between frames), or null. */
        public Bitmap getFrame() {
            return frame;
        }

        private void drawNow() {
            int w;
            int h;
            synchronized (this) {
                framePending = false;
                if (destroyed) {
                    return;
                }
                w = surfaceWidth;
                h = surfaceHeight;
            }
            if (w <= 0 || h <= 0) {
                return;
            }
            if (frame == null || frame.getWidth() != w || frame.getHeight() != h) {
                frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            onDraw(new Canvas(frame), new Rect(0, 0, w, h));
        }
    }
}
