package obvetec.com.controller;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

import obvetec.com.antibody.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelManagerTest {

  /**
   * Each level loads through its number, with a player cell and an AI cell, every cell wholly on
   * the 480x320 screen, clear of the level label, 40 px or more from the centre lines that split
   * touches into quarters, and apart from the others.
   */
  @Test
  public void everyLevelLoadsWithPlayerAndAiCellsLaidOutForTheScreen() {
    new Board();
    Context context = RuntimeEnvironment.getApplication();
    int lastAiLevel = -1;
    for (int level = 0; level <= 50; level++) {
      // The level is chosen through the saved preference, as the game does. Mode 0 is
      // MODE_PRIVATE.
      context.getSharedPreferences(Constants.PREFS_NAME, 0).edit().putInt("level", level).commit();
      LevelManager levels = new LevelManager(context);
      ArrayList<CircleController> cells = levels.getLevelCircles();
      int[] owners = new int[4];
      for (CircleController cell : cells) {
        // Counts by owner type, which is taken to lie between 0 and 3.
        owners[cell.getType()]++;
        Point c = cell.getCenter();
        // getRadius is the cell's full width (50 for a 50 px bitmap), so half of it is the reach
        // from the centre.
        int half = cell.getRadius() / 2;
        String where = "level " + level + " cell " + c;
        assertTrue(where, new Rect(0, 0, 480, 320).contains(new Rect(c.x - half, c.y - half, c.x + half, c.y + half)));
        // The level label occupies 55x24 at the top left.
        assertTrue(where, !Rect.intersects(new Rect(0, 0, 55, 24), new Rect(c.x - half, c.y - half, c.x + half, c.y + half)));
        // At least 40 px from both centre lines, so a touch on a cell falls clearly in one
        // quarter.
        assertTrue(where, Math.abs(c.x - 240) >= 40 && Math.abs(c.y - 160) >= 40);
        for (CircleController other : cells)
          if (other != cell)
            assertTrue(where, Math.hypot(c.x - other.getCenter().x, c.y - other.getCenter().y)
                >= half + other.getRadius() / 2 + 10);
      }
      assertTrue("level " + level, owners[CircleController.TYPE_MY] > 0 && owners[CircleController.TYPE_AI] > 0);
      // The AI level never falls as the level number rises.
      assertTrue("level " + level, levels.getAiLevel() >= lastAiLevel);
      lastAiLevel = levels.getAiLevel();
    }
  }
}
