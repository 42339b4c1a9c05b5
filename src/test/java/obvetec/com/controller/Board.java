package obvetec.com.controller;

import android.graphics.Point;

import obvetec.com.view.GameView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A game as GameView builds it, with no surface or thread, and cells placed by hand. */
class Board {
  final GameController game;

  Board() {
    // A GameView with no surface builds its controller but starts no thread.
    GameView view = new GameView(RuntimeEnvironment.getApplication(), null);
    game = ReflectionHelpers.getField(view, "gameController");
    // The centre of the 480x320 screen, whose lines split cells into quarters.
    game.setCenterXOfDisplay(240);
    game.setCenterYOfDisplay(160);
  }

  CircleController cell(int x, int y, int type, int units) {
    CircleController cell = new CircleController(new Point(x, y), type, CircleController.UNITS_TYPE_1);
    cell.setUnits(units);
    game.getCircles().add(cell);
    // A cell on a centre line goes to the right or bottom quarter. Lists 1 to 4 are top-left,
    // top-right, bottom-left and bottom-right.
    boolean right = x >= 240;
    boolean bottom = y >= 160;
    (right ? (bottom ? game.getCircles4() : game.getCircles2())
        : (bottom ? game.getCircles3() : game.getCircles1())).add(cell);
    return cell;
  }

  void send(CircleController from, CircleController to, int units) {
    // The points are copied, so moving a group cannot move a cell.
    game.getUnitsManager().add(from.getId(), from.getType(), new Point(from.getCenter()),
        new Point(to.getCenter()), units, to.getRadius(), from.getRadius());
  }

  /** Runs the game's arrivals until no units fly, as its loop does frame by frame. */
  void landAll() {
    // Capped at 1000 frames, so a group that never lands ends the loop instead of hanging it.
    for (int frame = 0; frame < 1000 && game.getUnitsManager().getLength() > 0; frame++)
      ReflectionHelpers.callInstanceMethod(game, "unitsMove");
  }

}
