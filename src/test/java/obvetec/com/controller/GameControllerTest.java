/*
 * Robolectric tests of GameController on a Board, with cells placed by hand: landing flying units,
 * deciding the end of a game and its message, wrapping text, and hit tests. The private checks are
 * reached through reflection. isFinishGame also sets the nextLevel and gameOverMessage fields,
 * which the tests read after each call.
 */
package obvetec.com.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.Point;

import java.util.List;

import obvetec.com.antibody.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class GameControllerTest {
  private final Board board = new Board();
  private final GameController game = board.game;

  private boolean finished() {
    return ReflectionHelpers.callInstanceMethod(game, "isFinishGame");
  }

  private String message() {
    return ReflectionHelpers.getField(game, "gameOverMessage");
  }

  @Test
  public void arrivalsTakeNeutralCellsFightEnemiesAndReinforceOwnCells() {
    // Worked arrivals: 4 units on an empty neutral make it the player's with 4. 10 on an enemy
    // with 1 take it with 9 left. 3 on an enemy with 10 leave it the enemy's with 7. 3 on an own
    // cell with 2 make 5.
    CircleController mine = board.cell(55, 105, CircleController.TYPE_MY, 100);
    CircleController neutral = board.cell(130, 270, CircleController.TYPE_NONE, 0);
    CircleController weakEnemy = board.cell(425, 105, CircleController.TYPE_AI, 1);
    CircleController strongEnemy = board.cell(425, 215, CircleController.TYPE_AI_2, 10);
    CircleController own = board.cell(55, 215, CircleController.TYPE_MY, 2);
    board.send(mine, neutral, 4);
    board.send(mine, weakEnemy, 10);
    board.send(mine, strongEnemy, 3);
    board.send(mine, own, 3);
    board.landAll();
    assertEquals(CircleController.TYPE_MY, neutral.getType());
    assertEquals(4, neutral.getUnits());
    assertEquals(CircleController.TYPE_MY, weakEnemy.getType());
    assertEquals(9, weakEnemy.getUnits());
    assertEquals(CircleController.TYPE_AI_2, strongEnemy.getType());
    assertEquals(7, strongEnemy.getUnits());
    assertEquals(5, own.getUnits());
  }

  @Test
  public void gameEndsOnlyWhenNoUnitsFlyAndOneSideIsLeft() {
    CircleController mine = board.cell(55, 105, CircleController.TYPE_MY, 10);
    CircleController enemy = board.cell(425, 105, CircleController.TYPE_AI, 10);
    board.cell(130, 270, CircleController.TYPE_NONE, 0);
    // One player and one AI cell remain, so the game goes on.
    assertFalse(finished());

    enemy.setType(CircleController.TYPE_MY);
    board.send(mine, enemy, 2);
    // Only player and neutral cells remain, but units are still flying, so the game is not over
    // until the manager is cleared.
    assertFalse(finished());
    game.getUnitsManager().clear();
    assertTrue(finished());
    assertTrue(ReflectionHelpers.<Boolean>getField(game, "nextLevel"));
    assertEquals(game.getContext().getString(R.string.you_win), message());

    // At level 50 the win message becomes win_game.
    ReflectionHelpers.<LevelManager>getField(game, "levelManager").setLevel(50);
    assertTrue(finished());
    assertEquals(game.getContext().getString(R.string.win_game), message());

    ReflectionHelpers.setField(game, "nextLevel", false);
    // With only AI types left among owned cells, the result is a loss and the lose message.
    mine.setType(CircleController.TYPE_AI_2);
    enemy.setType(CircleController.TYPE_AI);
    assertTrue(finished());
    assertFalse(ReflectionHelpers.<Boolean>getField(game, "nextLevel"));
    assertEquals(game.getContext().getString(R.string.you_lose), message());
  }

  @Test
  public void wrapBreaksAtSpacesPastTheWidthAndAtNewlines() {
    Paint paint = new Paint();
    // At a width of 7 a break comes at a space once the width is passed, each line keeps its
    // trailing space, and a newline always breaks.
    assertEquals(List.of("aaa bbb ", "ccc "), game.wrap("aaa bbb ccc", paint, 7));
    assertEquals(List.of("aaa", "bbb "), game.wrap("aaa\nbbb", paint, 7));
  }

  @Test
  public void touchesHitCellsWithinTheirSizeAndButtonsWithinTheirBox() {
    Point center = new Point(100, 100);
    // With a size of 60 a point 29 px from the centre hits and one 30 px away misses.
    assertTrue(game.testCircleCollision(new Point(129, 100), 60, center, 1));
    assertFalse(game.testCircleCollision(new Point(130, 100), 60, center, 1));

    // The right edge at 120 + 240 = 360 is outside the box and 359 is inside. y 134 lies between
    // 85 and 135.
    ClassParameter<?>[] box = {ClassParameter.from(int.class, 120), ClassParameter.from(int.class, 85),
        ClassParameter.from(int.class, 240), ClassParameter.from(int.class, 50), null};
    box[4] = ClassParameter.from(Point.class, new Point(359, 134));
    assertTrue(ReflectionHelpers.<Boolean>callInstanceMethod(game, "rectangleCollisionTest", box));
    box[4] = ClassParameter.from(Point.class, new Point(360, 134));
    assertFalse(ReflectionHelpers.<Boolean>callInstanceMethod(game, "rectangleCollisionTest", box));
  }
}
