/*
 * Shared app-wide values: eight static bitmap slots for circle and circle-border images, one per
 * owner kind (my, ai, ai2, none), ARGB colours for cells and their text, and the preferences file
 * name. The bitmap fields start null, and nothing here assigns them.
 */
package obvetec.com.antibody;

import android.graphics.Bitmap;

public class Constants {

  public static Bitmap myCircleBitmap;
  public static Bitmap aiCircleBitmap;
  public static Bitmap ai2CircleBitmap;
  public static Bitmap noneCircleBitmap;
  public static Bitmap myCircleBorderBitmap;
  public static Bitmap aiCircleBorderBitmap;
  public static Bitmap ai2CircleBorderBitmap;
  public static Bitmap noneCircleBorderBitmap;
  
  public static final int CELL_MY_TEXT_COLOR = 0xFF9AD3FF;
  public static final int CELL_MY_COLOR = 0xFFAEE3FF;
  public static final int CELL_AI_TEXT_COLOR = 0xFFFF9A9A;
  public static final int CELL_AI_COLOR = 0xFFFFA7A5;
  public static final int CELL_AI2_TEXT_COLOR = 0xFFB8FF9C;
  public static final int CELL_AI2_COLOR = 0xFFB8FF9C;
  public static final int CELL_NONE_TEXT_COLOR = 0xFFCACACA;
  public static final int CELL_NONE_COLOR = 0xFFCACACA;
  
  /**
   * Main opens this preferences file for the "sound" flag and the saved "level".
   */
  public static final String PREFS_NAME = "VIRUS_PREFS"; 

}
