/*
 * Robolectric tests of CircleController on cells placed by Board: splitting off half the units,
 * the timed gain of owned cells, and the size table for unit types.
 */
package obvetec.com.controller;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CircleControllerTest {
  private final Board board = new Board();

  @Test
  public void partUnitsTakesHalfRoundedDownAndAtLeastOneOfAFew() {
    // 11 units gives 5 sent and 6 kept, 3 gives 1 and 2, and 0 gives nothing.
    CircleController cell = board.cell(55, 105, CircleController.TYPE_MY, 11);
    assertEquals(5, cell.getPartUnits());
    assertEquals(6, cell.getUnits());
    cell.setUnits(3);
    assertEquals(1, cell.getPartUnits());
    assertEquals(2, cell.getUnits());
    cell.setUnits(0);
    assertEquals(0, cell.getPartUnits());
    assertEquals(0, cell.getUnits());
  }

  @Test
  public void ownedCellsGainTheirUnitTypeEachSecondAndNeutralOnesNothing() {
    CircleController mine = board.cell(55, 105, CircleController.TYPE_MY, 0);
    CircleController neutral = board.cell(130, 50, CircleController.TYPE_NONE, 0);
    mine.setUnitsType(CircleController.UNITS_TYPE_4);
    neutral.setUnitsType(CircleController.UNITS_TYPE_4);
    long now = System.currentTimeMillis();
    // 1100 ms since the last gain credits one second, 4 units for UNITS_TYPE_4. The time moves on
    // by 1000 ms to now - 100, which keeps the 100 ms remainder.
    mine.setUnitsTime(now - 1100);
    neutral.setUnitsTime(now - 1100);
    mine.updateUnits();
    neutral.updateUnits();
    assertEquals(4, mine.getUnits());
    assertEquals(now - 100, mine.getUnitsTime(), 0);
    assertEquals(0, neutral.getUnits());

    // A gap of several seconds, as after a pause, is credited once, frame after frame.
    mine.setUnitsTime(now - 5500);
    // Five updates on a 5500 ms gap credit one second each, 20 units, and leave the time at now -
    // 500.
    for (int frame = 0; frame < 5; frame++) mine.updateUnits();
    assertEquals(4 + 5 * 4, mine.getUnits());
    assertEquals(now - 500, mine.getUnitsTime(), 0);
  }

  @Test
  public void sizeGrowsWithTheUnitType() {
    int[] types = {1, 2, 4, 5, 8, 10, 20, 25};
    int[] sizes = {50, 53, 56, 59, 62, 65, 67, 70};
    CircleController cell = board.cell(55, 105, CircleController.TYPE_NONE, 0);
    for (int i = 0; i < types.length; i++) {
      cell.setUnitsType(types[i]);
      assertEquals(sizes[i], cell.getRadius());
    }
    // Type 3 is not in the table and keeps the base size of 50, as does the bitmap of a cell built
    // with no arguments.
    cell.setUnitsType(3);
    assertEquals(50, cell.getRadius());
    Bitmap unsized = ReflectionHelpers.getField(new CircleController(), "circleBitmap");
    assertEquals(50, unsized.getWidth());
  }
}
