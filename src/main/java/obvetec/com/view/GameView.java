/*
 * Lets the game draw into a SurfaceView and forwards the surface's lifecycle and touch events to a
 * GameController that it creates itself. Surface creation calls onInit, a size or format change
 * calls surfaceChanged, and destruction calls onDestroy.
 */
package obvetec.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import obvetec.com.controller.GameController;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder surfaceHolder;
	private GameController gameController;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);

		surfaceHolder = getHolder();
		// Registering this view as the callback makes the holder call the three surface methods
		// below.
		surfaceHolder.addCallback(this);

		gameController = new GameController(this, surfaceHolder, context);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		gameController.surfaceChanged(holder, format, width, height);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		gameController.onInit();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		gameController.onDestroy();
	}

	/**
	 * The controller is assigned only in the constructor, so this is true for any constructed
	 * view.
	 */
	public boolean isActive() {
		return gameController != null;
	}

	public boolean isBackToMenu() {
		// Without a controller the view reports a return to the menu.
		return (gameController == null) ? true : gameController.isBackToMenu();
	}

	public void setPause() {
		gameController.setPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gameController.onTouchEvent(event);
	}
}
