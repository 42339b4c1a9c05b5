/*
 * Robolectric tests of the start menu, each starting a fresh Main through start() on a 480x320
 * landscape screen. prefs() opens the app's shared preferences, which also hold the saved level
 * and sound flag that GameJobsTest and GameDriver use. open() clicks a button and checks that a
 * dialog with the expected title is showing. closeWithOk() presses its OK button and checks that
 * it closed.
 */
package obvetec.com.antibody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The menu jobs, each from Main as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class MenuTest {

  static SharedPreferences prefs() {
    return RuntimeEnvironment.getApplication()
        .getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
  }

  static Main start() {
    return Robolectric.buildActivity(Main.class).setup().get();
  }

  @Test
  public void startShowsMenuInBundledFontAndContinueFromLevelTwo() {
    // Level 1 is saved before the start, and Continue is expected to be hidden. A second start
    // with level 2 must show it.
    prefs().edit().putInt("level", 1).commit();
    Main main = start();
    TextView title = main.findViewById(R.id.gamename);
    assertEquals("Cells", title.getText().toString());
    // Robolectric's typeface shadow reports the asset path the font was loaded from as its family
    // name.
    assertEquals("fonts/dichtmy.ttf",
        shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
    assertEquals(View.VISIBLE, main.findViewById(R.id.new_btn).getVisibility());
    assertEquals(View.GONE, main.findViewById(R.id.continue_btn).getVisibility());

    prefs().edit().putInt("level", 2).commit();
    main = start();
    assertEquals(View.VISIBLE, main.findViewById(R.id.continue_btn).getVisibility());
  }

  @Test
  public void soundButtonFlipsFlagAndLabel() {
    Main main = start();
    Button sound = main.findViewById(R.id.sound_btn);
    assertEquals(main.getString(R.string.sound_on), sound.getText().toString());
    sound.performClick();
    // The opposite default on each read means only the saved value can pass: false here, true in
    // the check after the second click.
    assertTrue(prefs().getBoolean("sound", false));
    assertEquals(main.getString(R.string.sound_off), sound.getText().toString());
    sound.performClick();
    assertFalse(prefs().getBoolean("sound", true));
    assertEquals(main.getString(R.string.sound_on), sound.getText().toString());
  }

  private static Dialog open(Main main, int buttonId, int titleId) {
    main.findViewById(buttonId).performClick();
    // getLatestDialog returns the most recently shown dialog, so it must be read right after the
    // click.
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(main.getString(titleId), shadowOf(dialog).getTitle().toString());
    return dialog;
  }

  private static void closeWithOk(Dialog dialog) {
    dialog.findViewById(R.id.dialog_okBtn).performClick();
    assertFalse(dialog.isShowing());
  }

  @Test
  public void storyControlsAndCreditsOpenTheirDialogsAndOkClosesThem() {
    Main main = start();
    Dialog story = open(main, R.id.story_btn, R.string.story_title);
    assertEquals(main.getString(R.string.story_content),
        ((TextView) story.findViewById(R.id.dialog_content_TextView)).getText().toString());
    closeWithOk(story);

    Dialog credits = open(main, R.id.credits_btn, R.string.credits_title);
    assertEquals(main.getString(R.string.credits_content),
        ((TextView) credits.findViewById(R.id.dialog_content_TextView)).getText().toString());
    closeWithOk(credits);

    Dialog controls = open(main, R.id.controls_btn, R.string.controls_title);
    // The controls dialog is checked through the first child of its root layout rather than the
    // content text view that the other two use.
    ViewGroup root = controls.findViewById(R.id.dialog_root_layout);
    assertEquals(main.getString(R.string.controls_content),
        ((TextView) root.getChildAt(0)).getText().toString());
    closeWithOk(controls);
  }

  @Test
  public void backOrMenuOnTheMenuClosesTheActivity() {
    for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU}) {
      // A fresh Main for each key, because the first key finishes the activity.
      Main main = start();
      assertTrue(main.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
      assertTrue(main.isFinishing());
    }
  }
}
