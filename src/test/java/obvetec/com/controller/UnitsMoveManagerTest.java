/*
 * Robolectric tests of UnitsMoveManager from a Board's game: how a send is split into groups, and
 * groups flying around a cell in their path.
 */
package obvetec.com.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import obvetec.com.objects.UnitsMove;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UnitsMoveManagerTest {
  private final Board board = new Board();
  private final UnitsMoveManager units = board.game.getUnitsManager();

  private List<Integer> groupSizes() {
    List<Integer> sizes = new ArrayList<>();
    for (UnitsMove group : ReflectionHelpers.<List<UnitsMove>>getField(units, "units"))
      sizes.add(group.getNumberOfUnits());
    // Cleared after each read so every add is measured alone.
    units.clear();
    return sizes;
  }

  @Test
  public void unitsSplitIntoAtMostFiveGroupsWithTheRemainderFirst() {
    Point from = new Point(55, 105);
    Point to = new Point(425, 105);
    // 13 units over five groups is 2 each with 3 left over, so the first three groups get 3. 3
    // units make three groups of 1, and 0 makes none.
    units.add(1, 1, from, to, 13, 50, 50);
    assertEquals(List.of(3, 3, 3, 2, 2), groupSizes());
    units.add(1, 1, from, to, 3, 50, 50);
    assertEquals(List.of(1, 1, 1), groupSizes());
    units.add(1, 1, from, to, 0, 50, 50);
    assertEquals(List.of(), groupSizes());
  }

  @Test
  public void groupsStepAroundACellInTheirWayAndArriveAtTheTarget() {
    CircleController from = board.cell(55, 80, CircleController.TYPE_MY, 10);
    // This neutral sits on the straight line from (55, 80) to (200, 80).
    board.cell(130, 80, CircleController.TYPE_NONE, 0);
    CircleController to = board.cell(200, 80, CircleController.TYPE_NONE, 0);
    board.send(from, to, 5);
    int arrived = 0;
    for (int frame = 0; frame < 500 && arrived < 5; frame++) {
      for (Map<CircleController, UnitsMove> arrival : units.move()) {
        // Each arrival's key must be the target cell, never the cell in the way.
        assertSame(to, arrival.keySet().iterator().next());
        arrived++;
      }
    }
    assertEquals(5, arrived);
  }
}
