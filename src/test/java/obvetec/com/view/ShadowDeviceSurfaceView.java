package obvetec.com.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stands in for the device's surface: Robolectric's own holder locks no canvas, so this one hands
 * out a Canvas on a 480x320 Bitmap and keeps the last frame posted, for the tests to read.
 */
@Implements(SurfaceView.class)
public class ShadowDeviceSurfaceView extends ShadowSurfaceView {
  public static final int WIDTH = 480;
  public static final int HEIGHT = 320;

  /**
   * Volatile because the game thread posts frames and the test thread reads them.
   */
  private volatile Canvas lastFrame;

  /** Runs once on the game thread, right after the next cell's bitmap is drawn, mid-frame. */
  public volatile Runnable onCellDrawn;

  private final SurfaceHolder holder = new FakeSurfaceHolder() {
    @Override
    public Canvas lockCanvas() {
      // Each lock gets a new bitmap, so a frame holds only what was drawn since its lock.
      return new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)) {
        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
          // Draws first, so the hook sees this cell already on the canvas.
          super.drawBitmap(bitmap, left, top, paint);
          // Cleared before running, so the hook fires once, and one that sets a new hook keeps it
          // for the next draw.
          Runnable hook = onCellDrawn;
          onCellDrawn = null;
          if (hook != null) hook.run();
        }
      };
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
      lastFrame = canvas;
    }
  };

  @Implementation
  @Override
  protected SurfaceHolder getHolder() {
    return holder;
  }

  public Canvas getLastFrame() {
    return lastFrame;
  }
}
