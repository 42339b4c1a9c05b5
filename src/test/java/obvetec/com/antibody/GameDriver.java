package obvetec.com.antibody;

import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import obvetec.com.controller.CircleController;
import obvetec.com.controller.GameController;
import obvetec.com.objects.UnitsMove;
import obvetec.com.view.GameView;
import obvetec.com.view.ShadowDeviceSurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts Main and plays the host's part in a game: the surface appears, touches arrive, and the
 * game thread ends with the test.
 */
class GameDriver {
  /**
   * setup() takes Main through create, start and resume, so the menu is on screen before any
   * click.
   */
  final ActivityController<Main> activity = Robolectric.buildActivity(Main.class).setup();
  final Main main = activity.get();
  GameView view;
  GameController game;

  /** Opens the game at a saved level of 2 or more through the menu's Continue. */
  static GameDriver continueAt(int level) {
    // commit() writes before it returns, so Main reads this level when Continue is clicked.
    MenuTest.prefs().edit().putInt("level", level).commit();
    GameDriver driver = new GameDriver();
    driver.main.findViewById(R.id.continue_btn).performClick();
    driver.surfaceAppears();
    return driver;
  }

  /** The system's call when the game's surface is created. */
  void surfaceAppears() {
    view = main.findViewById(R.id.gameView);
    // The controller is read from GameView's private field, the same object the game thread works
    // on.
    game = ReflectionHelpers.getField(view, "gameController");
    // Robolectric gives no real surface, so the callback is made by hand. The game runs from here.
    view.surfaceCreated(view.getHolder());
  }

  void end() {
    // The view is null when no surface ever appeared, and then there is nothing to stop.
    if (view != null) view.surfaceDestroyed(null);
  }

  void touch(int action, Point at) {
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.x, at.y, 0));
  }

  /**
   * A drag from the centre of one cell to the centre of the other, as the player sends units.
   */
  void send(CircleController from, CircleController to) {
    touch(MotionEvent.ACTION_DOWN, from.getCenter());
    touch(MotionEvent.ACTION_UP, to.getCenter());
  }

  CircleController first(int type) {
    for (CircleController circle : game.getCircles()) if (circle.getType() == type) return circle;
    return null;
  }

  /** Gives the winner every cell but one and makes that one neutral, the last cell to take. */
  CircleController leaveOneNeutral(int winner) {
    CircleController target = null;
    for (CircleController circle : game.getCircles()) {
      // The first cell not owned by the winner becomes the target. Every other cell, a later
      // foreign one too, goes to the winner. If the winner already holds every cell, target stays
      // null.
      if (target == null && circle.getType() != winner) target = circle;
      else circle.setType(winner);
    }
    target.setType(CircleController.TYPE_NONE);
    return target;
  }

  void winByTaking() {
    CircleController mine = first(CircleController.TYPE_MY);
    CircleController target = leaveOneNeutral(CircleController.TYPE_MY);
    // Two units are needed so that half of them is at least one.
    await("units to send", () -> mine.getUnits() >= 2);
    send(mine, target);
    awaitGameOver();
  }

  void awaitGameOver() {
    await("the game to end", () -> ReflectionHelpers.<Boolean>getField(game, "gameOver"));
  }

  <T> T field(String name) {
    return ReflectionHelpers.getField(game, name);
  }

  List<UnitsMove> flying() {
    // A copy, so the test never walks the list the game thread adds to and removes from.
    return new ArrayList<>(ReflectionHelpers.<List<UnitsMove>>getField(game.getUnitsManager(), "units"));
  }

  /** The texts drawn on the last frame that the game posted. */
  List<String> frameTexts() {
    ShadowDeviceSurfaceView surface = Shadow.extract(view);
    Canvas frame = surface.getLastFrame();
    List<String> texts = new ArrayList<>();
    // Until the game posts a frame there is no text, and await keeps polling.
    if (frame == null) return texts;
    ShadowCanvas canvas = Shadow.extract(frame);
    for (int i = 0; i < canvas.getTextHistoryCount(); i++) texts.add(canvas.getDrawnTextEvent(i).text);
    return texts;
  }

  void awaitText(int stringId) {
    String text = main.getString(stringId);
    await("\"" + text + "\" on the surface", () -> frameTexts().contains(text));
  }

  /** Waits for a condition of the game thread, failing after a deadline. */
  static void await(String what, BooleanSupplier condition) {
    // Polls every 10 ms for up to 15 s.
    long deadline = System.currentTimeMillis() + 15000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        // An interrupt fails the test rather than ending the wait early.
        throw new AssertionError(e);
      }
    }
  }
}
