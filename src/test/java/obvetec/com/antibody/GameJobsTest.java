/*
 * Robolectric tests that play whole game jobs from Main through GameDriver, each on the 480x320
 * landscape screen that the Config sets, so a tap at (240, 160) lands in the centre. Each test
 * builds a driver, reaches the game surface through New game or Continue, then touches points. It
 * then checks the controller's fields, or the texts drawn on the last frame the game posted. Work
 * on the game thread is asynchronous, so checks of its results poll through GameDriver.await until
 * a deadline. The saved level and sound flag live in the shared preferences that MenuTest.prefs()
 * reads, and both tests and the game read and write them.
 */
package obvetec.com.antibody;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static obvetec.com.antibody.GameDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import obvetec.com.controller.AIManager;
import obvetec.com.controller.CircleController;
import obvetec.com.controller.LevelManager;
import obvetec.com.objects.UnitsMove;
import obvetec.com.view.ShadowDeviceSurfaceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The game jobs, each from Main as Robolectric starts it, with the device's surface stood in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land", shadows = ShadowDeviceSurfaceView.class)
public class GameJobsTest {
  /**
   * Set by each test. The tear-down skips it when null, so a test that has already stopped the
   * game thread clears it.
   */
  private GameDriver driver;

  @After
  public void endGameThread() {
    // driver.end only destroys the surface if surfaceAppears set the view, so a test that never
    // reached the game does no harm here.
    if (driver != null) driver.end();
  }

  private int savedLevel() {
    // The default of -1 separates "nothing saved" from a saved level of 0.
    return MenuTest.prefs().getInt("level", -1);
  }

  @Test
  public void newGameOpensHelpAndItsButtonStartsTheTutorial() {
    // Level 7 is saved first so that the later check of 0 shows New game overwrote it.
    MenuTest.prefs().edit().putInt("level", 7).commit();
    driver = new GameDriver();
    driver.main.findViewById(R.id.new_btn).performClick();
    Dialog help = ShadowDialog.getLatestDialog();
    assertTrue(help.isShowing());
    help.findViewById(R.id.help_okBtn).performClick();
    assertFalse(help.isShowing());
    // The help's OK button is expected to save level 0 before the surface exists.
    assertEquals(0, savedLevel());
    driver.surfaceAppears();
    assertEquals(3, driver.game.getCircles().size());
    assertNotNull(driver.first(CircleController.TYPE_MY));
    assertTrue(driver.<Boolean>field("isTutorial"));
    // The tutorial text is drawn by the game thread, so this polls frames rather than checking
    // once.
    driver.awaitText(R.string.tutorial_step1_1);
  }

  @Test
  public void continueOpensTheSavedLevel() {
    driver = GameDriver.continueAt(5);
    LevelManager levels = driver.field("levelManager");
    assertEquals(5, levels.getLevel());
    // A second LevelManager reads the same saved level 5 from the preferences, which gives the
    // cell count that level should load.
    assertEquals(new LevelManager(driver.main).getLevelCircles().size(), driver.game.getCircles().size());
    await("the level label", () -> driver.frameTexts().contains("Level 5"));
  }

  @Test
  public void tutorialStepsFollowThePlayerAndSkipGoesToLevelOne() {
    driver = new GameDriver();
    driver.main.findViewById(R.id.new_btn).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.help_okBtn).performClick();
    driver.surfaceAppears();
    CircleController mine = driver.first(CircleController.TYPE_MY);
    CircleController gray = driver.first(CircleController.TYPE_NONE);
    CircleController enemy = driver.first(CircleController.TYPE_AI);

    // A release anywhere, here the screen centre, is expected to move the tutorial from its
    // opening step to step 1.
    driver.touch(ACTION_UP, new Point(240, 160));
    assertEquals(1, (int) driver.<Integer>field("tutorialStep"));
    driver.touch(ACTION_DOWN, mine.getCenter());
    assertEquals(2, (int) driver.<Integer>field("tutorialStep"));
    // Units grow over time on the game thread, so this waits until the player's cell has units to
    // send before the release on the gray cell.
    await("units to grow", () -> mine.getUnits() >= 2);
    driver.touch(ACTION_UP, gray.getCenter());
    await("the gray cell to be taken", () -> driver.<Integer>field("tutorialStep") == 3);
    assertEquals(CircleController.TYPE_MY, gray.getType());
    // The whole down, move and up drag is repeated on each poll until the step reaches 4. It ends
    // near the top of the screen above the enemy cell, not on a cell.
    await("the drag across both cells", () -> {
      driver.touch(ACTION_DOWN, mine.getCenter());
      driver.touch(ACTION_MOVE, gray.getCenter());
      driver.touch(ACTION_UP, new Point(enemy.getCenter().x, 20));
      return driver.<Integer>field("tutorialStep") == 4;
    });

    // At step 4 a touch in the lower right corner is expected to leave the tutorial and start
    // level 1, saving it.
    driver.touch(ACTION_DOWN, new Point(400, 300));
    assertFalse(driver.<Boolean>field("isTutorial"));
    assertEquals(1, savedLevel());
    await("the level label", () -> driver.frameTexts().contains("Level 1"));
  }

  @Test
  public void sendingHalvesTheSourcesIntoFiveGroupsThatTakeTheTarget() {
    driver = GameDriver.continueAt(2);
    CircleController mine = driver.first(CircleController.TYPE_MY);
    CircleController gray = driver.first(CircleController.TYPE_NONE);
    // Waiting for 10 or more units gives the send enough units to fill all five groups.
    await("units to grow", () -> mine.getUnits() >= 10);
    driver.send(mine, gray);
    // Read right after the touches, so left plus sent is the cell's total just before the send.
    // For example, 11 units gives 5 sent and 6 left, and (5 + 6) / 2 = 5.
    int left = mine.getUnits();
    List<UnitsMove> groups = driver.flying();
    assertEquals(5, groups.size());
    int sent = 0;
    for (UnitsMove group : groups) {
      assertEquals(gray.getCenter(), group.getTo());
      sent += group.getNumberOfUnits();
    }
    assertEquals((sent + left) / 2, sent);
    await("the groups to arrive", () -> gray.getType() == CircleController.TYPE_MY);
    await("every group to land", () -> driver.flying().isEmpty());
    // At least what was sent, because the captured cell keeps growing once it is the player's.
    assertTrue(gray.getUnits() >= sent);
  }

  @Test
  public void ownedCellsGrowAndNeutralOnesDoNot() {
    driver = GameDriver.continueAt(2);
    CircleController mine = driver.first(CircleController.TYPE_MY);
    CircleController enemy = driver.first(CircleController.TYPE_AI);
    // The player's cell must pass its per-tick gain and the enemy must have any units. Neutral
    // cells must still hold none.
    await("cells to grow", () -> mine.getUnits() > mine.getUnitsType() && enemy.getUnits() > 0);
    for (CircleController circle : driver.game.getCircles())
      if (circle.getType() == CircleController.TYPE_NONE) assertEquals(0, circle.getUnits());
  }

  @Test
  public void aiSendsUnitsFromItsCells() {
    driver = GameDriver.continueAt(50);
    // Both conditions are needed: AI cells must exist and a group must be flying.
    await("the computer's attack", () -> !driver.game.getAICircles().isEmpty() && !driver.flying().isEmpty());
    UnitsMove group = driver.flying().get(0);
    // The sender's type is TYPE_AI or a higher AI type such as TYPE_AI_2.
    assertTrue(group.getTypeFrom() >= CircleController.TYPE_AI);
    boolean fromAiCell = false;
    // A group's id carries its source cell's id, as Board.send shows, so this checks that some AI
    // cell sent it.
    for (CircleController circle : driver.game.getAICircles()) fromAiCell |= circle.getId() == group.getId();
    assertTrue(fromAiCell);
  }

  @Test
  public void winningOpensTheNextLevelAndLosingReplaysIt() {
    driver = GameDriver.continueAt(3);
    driver.winByTaking();
    driver.awaitText(R.string.you_win);
    // Tapping the win message is expected to save level 4 and load a board that again has an AI
    // cell.
    driver.touch(ACTION_UP, new Point(240, 160));
    assertEquals(4, savedLevel());
    assertNotNull(driver.first(CircleController.TYPE_AI));

    // Every cell but one goes to the AI, and the strongest AI takes the last neutral. The player
    // is left with nothing, which is a loss.
    driver.leaveOneNeutral(CircleController.TYPE_AI);
    driver.<AIManager>field("aiManager").setAiLevel(10);
    driver.awaitGameOver();
    driver.awaitText(R.string.you_lose);
    driver.touch(ACTION_UP, new Point(240, 160));
    // A loss keeps the saved level at 4, and the reloaded board has a player cell again.
    assertEquals(4, savedLevel());
    assertNotNull(driver.first(CircleController.TYPE_MY));
  }

  @Test
  public void aReplayTapWaitsForTheFrameThatIsDrawingTheCells() throws InterruptedException {
    driver = GameDriver.continueAt(3);
    driver.leaveOneNeutral(CircleController.TYPE_AI);
    driver.<AIManager>field("aiManager").setAiLevel(10);
    driver.awaitGameOver();
    List<CircleController> drawn = driver.game.getCircles();
    CountDownLatch drawing = new CountDownLatch(1);
    AtomicReference<Boolean> cellsKeptThroughTheFrame = new AtomicReference<>();
    ShadowDeviceSurfaceView surface = Shadow.extract(driver.view);
    // The hook runs on the drawing thread for a cell. It releases the latch, sleeps 300 ms so the
    // tap lands mid-frame, then records whether the list was swapped meanwhile.
    surface.onCellDrawn = () -> {
      drawing.countDown();
      try {
        Thread.sleep(300);
      } catch (InterruptedException e) {
      }
      cellsKeptThroughTheFrame.set(driver.game.getCircles() == drawn);
    };
    assertTrue(drawing.await(15, TimeUnit.SECONDS));
    driver.touch(ACTION_UP, new Point(240, 160));
    // The flag stays null until the hook's sleep is over.
    await("the frame to end", () -> cellsKeptThroughTheFrame.get() != null);
    assertTrue(cellsKeptThroughTheFrame.get());
    assertNotSame(drawn, driver.game.getCircles());
    assertNotNull(driver.first(CircleController.TYPE_MY));
  }

  @Test
  public void winningTheLastLevelSavesLevelOneAndReturnsToTheMenu() {
    // Level 50 is treated as the last level. Winning it shows win_game, saves level 1 and shows
    // the menu again.
    driver = GameDriver.continueAt(50);
    driver.winByTaking();
    driver.awaitText(R.string.win_game);
    driver.touch(ACTION_UP, new Point(240, 160));
    assertEquals(1, savedLevel());
    assertNotNull(driver.main.findViewById(R.id.new_btn));
  }

  @Test
  public void pauseMenuResumesTogglesSoundAndReturnsToTheMenu() {
    driver = GameDriver.continueAt(2);
    // Back is expected to be consumed, returning true, and to pause the game.
    assertTrue(driver.main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertTrue(driver.game.isPause());
    await("the pause menu", () -> driver.frameTexts().containsAll(List.of(
        driver.main.getString(R.string.continue_btn), driver.main.getString(R.string.sound_on),
        driver.main.getString(R.string.main_menu))));
    // On the pause menu, y 160 is the sound entry, y 110 is Continue and y 210 is Main menu, as
    // the checks after each tap show.
    driver.touch(ACTION_UP, new Point(240, 160));
    // The default of false means only a saved true passes.
    assertTrue(MenuTest.prefs().getBoolean("sound", false));
    driver.awaitText(R.string.sound_off);
    driver.touch(ACTION_UP, new Point(240, 110));
    assertFalse(driver.game.isPause());

    driver.main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    assertTrue(driver.game.isPause());
    driver.touch(ACTION_UP, new Point(240, 210));
    assertTrue(driver.game.isBackToMenu());
    assertNotNull(driver.main.findViewById(R.id.new_btn));
  }

  @Test
  public void capturesAndWinsPlayTheirClipsWithSoundOn() {
    // ShadowMediaPlayer needs media info registered for each clip's android.resource URI before
    // the game loads it. A 60 s length with no preparation delay lets a started clip still report
    // playing at the checks.
    String prefix = "android.resource://" + "obvetec.com.antibody" + "/";
    for (int clip : new int[] {R.raw.sound_cell_ai_catch, R.raw.sound_cell_my_catch, R.raw.sound_gameover,
        R.raw.sound_win_level, R.raw.sound_win_game})
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(prefix + clip), new ShadowMediaPlayer.MediaInfo(60000, 0));
    // Sound is switched on before the game starts.
    MenuTest.prefs().edit().putBoolean("sound", true).commit();
    driver = GameDriver.continueAt(3);
    Map<Integer, MediaPlayer> players = driver.field("players");
    assertFalse(players.get(R.raw.sound_cell_my_catch).isPlaying());
    driver.winByTaking();
    assertTrue(players.get(R.raw.sound_cell_my_catch).isPlaying());
    assertTrue(players.get(R.raw.sound_win_level).isPlaying());
    // A win must not play the game-over clip.
    assertFalse(players.get(R.raw.sound_gameover).isPlaying());
  }

  @Test
  public void leavingEndsTheGameThreadAndResumingShowsTheMenu() {
    driver = GameDriver.continueAt(2);
    driver.activity.pause();
    // Pausing the activity is expected to end the game thread, and the cell list reading null is
    // the sign the test waits for.
    await("the game thread to end", () -> driver.game.getCircles() == null);
    driver.activity.resume();
    assertNotNull(driver.main.findViewById(R.id.new_btn));
    assertNull(driver.main.findViewById(R.id.gameView));
    // Cleared because the pause has already ended the thread, so the tear-down has nothing to end.
    driver = null;
  }
}
