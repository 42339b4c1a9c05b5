/*
 * Robolectric tests that poll AIManager once on a hand-built Board and read the groups it queued
 * in the units manager. Each group's id is its source cell's id, so assertAllFromTo can check both
 * the sender and the target of all five groups.
 */
package obvetec.com.controller;

import static org.junit.Assert.assertEquals;

import java.util.List;

import obvetec.com.objects.UnitsMove;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AIManagerTest {
  private final Board board = new Board();
  private final AIManager ai = new AIManager(board.game);

  /** One poll of the strongest AI, with its pause already over. */
  private List<UnitsMove> attack() {
    ai.setAiLevel(10);
    // A last attack time of 1 ms after the epoch puts the previous attack far in the past.
    ReflectionHelpers.setField(ai, "lastAtack", 1L);
    ai.update();
    return ReflectionHelpers.getField(board.game.getUnitsManager(), "units");
  }

  private static void assertAllFromTo(List<UnitsMove> groups, CircleController from, CircleController to) {
    assertEquals(5, groups.size());
    for (UnitsMove group : groups) {
      assertEquals(from.getId(), group.getId());
      assertEquals(to.getCenter(), group.getTo());
    }
  }

  @Test
  public void strongAiSendsHalfOfItsBiggestCellToTheNearestOfTheThreeWeakestNeutrals() {
    // The neutrals hold 30, 0, 2 and 1 units, so the three weakest are those with 0, 1 and 2. Of
    // these, the cell at (190, 110) is nearest to (425, 105), about 235 px against 370 and 386.
    // Half of the 20 units is sent, leaving 10.
    CircleController biggest = board.cell(425, 105, CircleController.TYPE_AI_2, 20);
    board.cell(425, 215, CircleController.TYPE_AI, 8);
    board.cell(350, 50, CircleController.TYPE_NONE, 30);
    board.cell(55, 105, CircleController.TYPE_NONE, 0);
    CircleController target = board.cell(190, 110, CircleController.TYPE_NONE, 2);
    board.cell(55, 215, CircleController.TYPE_NONE, 1);
    board.cell(130, 270, CircleController.TYPE_MY, 0);
    assertAllFromTo(attack(), biggest, target);
    assertEquals(10, biggest.getUnits());
  }

  @Test
  public void withNoNeutralLeftItAttacksThePlayer() {
    CircleController biggest = board.cell(425, 105, CircleController.TYPE_AI, 20);
    CircleController mine = board.cell(55, 105, CircleController.TYPE_MY, 40);
    assertAllFromTo(attack(), biggest, mine);
  }

  @Test
  public void nothingIsSentBelowTheLevelsMinimumUnits() {
    // 4 units is under the strongest AI's minimum, so nothing flies and the cell keeps all 4.
    CircleController biggest = board.cell(425, 105, CircleController.TYPE_AI, 4);
    board.cell(55, 105, CircleController.TYPE_NONE, 0);
    assertEquals(0, attack().size());
    assertEquals(4, biggest.getUnits());
  }
}
